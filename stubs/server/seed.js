// Resets the local backend's data and creates a demo courier (user, verified Courier with cargo type,
// vehicle, address and last location), cargo types, the app's CheckUpdate row, three open orders
// near the courier, one far away (>35 km), one finished order and two payments. Prints the ids as
// JSON. Needs the server running (stubs/server/run.sh).
const config = require('./config');
const schemas = require('./schemas');

const APP_VERSION = Number(process.env.APP_VERSION_CODE || 1);
const COURIER = { username: '11999990000', password: 'demo-pass' };
const HERE = [-23.5505, -46.6333];

async function api(method, path, body) {
  const res = await fetch(config.serverURL + path, {
    method,
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': 'application/json',
    },
    body: body && JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${path}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

const create = async (className, data) => (await api('POST', '/classes/' + className, data)).objectId;
const ptr = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const geo = ([latitude, longitude]) => ({ __type: 'GeoPoint', latitude, longitude });
const date = d => ({ __type: 'Date', iso: d.toISOString() });
const days = n => new Date(Date.now() + n * 24 * 3600 * 1000);

// Empties every class and drops the app's own ones but those of schemas.js, so the run starts from
// the demo set alone.
async function wipe() {
  const { results } = await api('GET', '/schemas');
  for (const { className } of results) {
    if (className === '_Role') continue;
    await api('DELETE', '/purge/' + className);
    if (!className.startsWith('_') && !schemas[className]) await api('DELETE', '/schemas/' + className);
  }
}

async function address(point, street, number, district, city, state, landmark) {
  return create('Address', { point: geo(point), address: street, number, district, city, state, landmark });
}

// checkpoints: [point, street, number, district, info, payment]
async function order(customer, cargoTypes, fields, checkpoints, city = 'São Paulo', state = 'SP') {
  const ids = [];
  for (const [point, street, number, district, info, payment] of checkpoints) {
    const addressId = await address(point, street, number, district, city, state);
    ids.push(await create('CheckPoint', { address: ptr('Address', addressId), info, payment, roundTrip: false,
      ...(fields.stage === 'finished' ? { stage: 'arrived' } : {}) }));
  }
  return create('Order', {
    user: ptr('_User', customer),
    stage: 'created',
    expiresAt: date(days(30)),
    checkpoints: ids.map(id => ptr('CheckPoint', id)),
    cargoType: cargoTypes.map(id => ptr('CargoType', id)),
    candidates: [],
    paid: false,
    ...fields,
  });
}

async function main() {
  await wipe();

  const cargo = {
    documents: await create('CargoType', { name_br: 'Documentos', name: 'Documents', weight: 1 }),
    small: await create('CargoType', { name_br: 'Pacote pequeno', name: 'Small package', weight: 2 }),
    large: await create('CargoType', { name_br: 'Pacote grande', name: 'Large package', weight: 3 }),
  };

  const courierUser = (await api('POST', '/users', {
    ...COURIER, firstName: 'Demo', lastName: 'Motoboy', phone: '+55 11 99999-0000',
    email: 'motoboy.demo@example.com', blocked: false,
  })).objectId;
  const customer = (await api('POST', '/users', {
    username: '11988880000', password: 'cliente-demo-pass', firstName: 'Ana', lastName: 'Souza',
    phone: '+55 11 98888-0000', email: 'ana.souza@example.com', blocked: false,
  })).objectId;

  const vehicle = await create('Vehicle', { plateNumber: 'abc1d23', plateCity: 'São Paulo', plateState: 'SP', renavam: '12345678901' });
  const courierAddress = await address([-23.5587, -46.6395], 'Rua Vergueiro', '1000', 'Liberdade', 'São Paulo', 'SP', 'apto 42');
  const courier = await create('Courier', {
    user: ptr('_User', courierUser), firstName: 'Demo', lastName: 'Motoboy',
    verified: true, available: true, stars: 4.8,
    cargoType: ptr('CargoType', cargo.small), vehicle: ptr('Vehicle', vehicle), address: ptr('Address', courierAddress),
    lastLocation: geo(HERE), cpf: '123.456.789-09', email: 'motoboy.demo@example.com', identity: '12.345.678-9',
    driverLicense: '01234567890', birth: '20/05/1990', zipCode: '01504-000', detranCertified: 'sim',
  });

  const checkUpdate = await create('CheckUpdate', {
    platform: 'android', version: APP_VERSION, mandatory: false, message: 'Uma nova versão do app está disponível.',
  });

  const near = [
    await order(customer, [cargo.documents, cargo.small], { servicePrice: 18, fullPrice: 58, paymentMethod: 'cash', routeLength: 4300 }, [
      [[-23.5614, -46.6559], 'Avenida Paulista', '1578', 'Bela Vista', 'Retirar envelope na recepção', false],
      [[-23.5626, -46.6694], 'Rua Oscar Freire', '379', 'Jardins', 'Entregar para Maria, 3º andar', true],
    ]),
    await order(customer, [cargo.small], { servicePrice: 25, fullPrice: 25, paymentMethod: 'creditCard', routeLength: 7800 }, [
      [[-23.5440, -46.6320], 'Rua 25 de Março', '1000', 'Centro', 'Retirar caixa na loja 12', false],
      [[-23.5560, -46.6080], 'Rua da Mooca', '2000', 'Mooca', 'Deixar com o porteiro', false],
      [[-23.5480, -46.5990], 'Rua Taquari', '546', 'Mooca', 'Trazer o comprovante assinado', false],
    ]),
    await order(customer, [cargo.documents, cargo.small, cargo.large], { servicePrice: 32, fullPrice: 72, paymentMethod: 'cash', routeLength: 6100 }, [
      [[-23.5830, -46.6380], 'Rua Vergueiro', '3000', 'Vila Mariana', 'Cobrar na retirada', true],
      [[-23.6010, -46.6630], 'Avenida Ibirapuera', '2000', 'Moema', 'Entregar na portaria', false],
    ]),
  ];
  const far = await order(customer, [cargo.documents, cargo.small], { servicePrice: 40, fullPrice: 40, paymentMethod: 'boleto', routeLength: 3200 }, [
    [[-22.9056, -47.0608], 'Avenida Norte-Sul', '500', 'Cambuí', 'Retirar documentos', false],
    [[-22.9035, -47.0590], 'Rua Barão de Jaguara', '1200', 'Centro', 'Entregar no caixa', false],
  ], 'Campinas');
  const finished = await order(customer, [cargo.small], {
    servicePrice: 20, fullPrice: 20, paymentMethod: 'creditCard', routeLength: 5200, stage: 'finished',
    courier: ptr('Courier', courier), dateStart: date(days(-3)), dateEnd: date(days(-3)), expiresAt: date(days(-2)), paid: true,
  }, [
    [[-23.5505, -46.6333], 'Praça da Sé', '1', 'Sé', 'Retirar pacote', false],
    [[-23.5431, -46.6291], 'Rua Boa Vista', '280', 'Centro', 'Entregar no 5º andar', false],
  ]);

  const paymentDone = await create('CourierPaymentsDone', { courier: ptr('Courier', courier), value: 120, paidAt: date(days(-7)) });
  const paymentReceived = await create('CourierPaymentsReceived', { courier: ptr('Courier', courier), value: 85, receivedAt: date(days(-5)) });

  console.log(JSON.stringify({
    serverURL: config.serverURL,
    courier: { ...COURIER, userId: courierUser, courierId: courier, vehicleId: vehicle, addressId: courierAddress, lastLocation: HERE },
    customer: { username: '11988880000', password: 'cliente-demo-pass', userId: customer },
    cargoTypes: cargo,
    checkUpdate: { id: checkUpdate, version: APP_VERSION },
    orders: { near, far, finished },
    payments: { done: paymentDone, received: paymentReceived },
  }, null, 2));
}

main().catch(err => {
  console.error(err.message || err);
  process.exit(1);
});
