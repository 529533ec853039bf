// Stands in for the Cloud Code of the courier app's backend: the functions the app calls
// (lostPassword, orderApply, orderPay, orderCancel, packageDeliver, inviteFavoriteByEmail,
// inviteFavoriteByPhone) and the Pusher events that follow order changes.
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const config = require('../config');
const pusher = require('../pusher');

const master = { useMasterKey: true };
const ACCEPT_DELAY_MS = 2000;

// Errors the app parses carry a JSON message with their own code.
function fail(message, code) {
  throw new Parse.Error(Parse.Error.SCRIPT_FAILED, code ? JSON.stringify({ code, message }) : message);
}

// Messages that would go out by SMS or email are appended to outbox logs in the data dir.
function deliver(outbox, to, text) {
  fs.mkdirSync(config.dataDir, { recursive: true });
  const line = JSON.stringify({ at: new Date().toISOString(), to, text });
  fs.appendFileSync(path.join(config.dataDir, outbox), line + '\n');
}

async function getObject(className, id, include) {
  if (!id) fail(className + ' id missing');
  const query = new Parse.Query(className);
  if (include) query.include(include);
  try {
    return await query.get(id, master);
  } catch (e) {
    fail(className + ' ' + id + ' not found');
  }
}

async function courierOf(user) {
  if (!user) fail('Login required');
  const courier = await new Parse.Query('Courier').equalTo('user', user).first(master);
  if (!courier) fail('No courier for this user');
  return courier;
}

Parse.Cloud.afterSave('Order', request => {
  pusher.trigger('private-orders', 'update', { orderId: request.object.id, stage: request.object.get('stage') });
});

Parse.Cloud.define('lostPassword', async request => {
  const u = String(request.params.u || '').replace(/\D/g, '');
  if (!u) fail('Phone missing');
  // Usernames are the phone digits with area code; a leading country code 55 is tolerated.
  const user = await new Parse.Query(Parse.User).containedIn('username', [u, u.replace(/^55/, ''), '55' + u]).first(master);
  if (!user) fail('User not found');
  const password = String(crypto.randomInt(100000, 1000000));
  user.setPassword(password);
  await user.save(null, master);
  deliver('sms-outbox.log', user.get('phone') || user.getUsername(),
    'Sua senha de acesso: ' + password + ' (usuario ' + user.getUsername() + ')');
  return 'ok';
});

Parse.Cloud.define('orderApply', async request => {
  const p = request.params;
  const courier = await courierOf(request.user);
  const order = await getObject('Order', p.order_id);
  const expiresAt = order.get('expiresAt');
  if (order.get('stage') !== 'created' || order.get('courier') || !expiresAt || expiresAt <= new Date()) {
    fail('Order ' + order.id + ' is no longer available');
  }
  const candidate = new Parse.Object('Candidate');
  candidate.set({
    courier,
    order: order.toPointer(),
    distanceToOrder: Number(p.distance_to_order),
    batteryLevel: Number(p.battery_level),
    point: new Parse.GeoPoint(Number(p.lat), Number(p.lng)),
  });
  await candidate.save(null, master);
  order.add('candidates', candidate);
  await order.save(null, master);
  // The first applicant gets the order a moment later, once the app waits on the order's channel; the
  // order stays open (listed) until then, as the app keeps the applicant's page only while it is listed.
  setTimeout(async () => {
    const fresh = await getObject('Order', order.id);
    if (fresh.get('courier') || fresh.get('stage') !== 'created') return;
    fresh.set({ courier, stage: 'accepted', acceptedAt: new Date() });
    await fresh.save(null, master);
    pusher.trigger('private-' + order.id, 'accept', { orderId: order.id, courierId: courier.id });
  }, ACCEPT_DELAY_MS);
  return { orderId: order.id, candidateId: candidate.id, stage: 'created' };
});

Parse.Cloud.define('orderPay', async request => {
  const order = await getObject('Order', request.params.order);
  order.set('paid', true);
  order.set('paidAt', new Date());
  await order.save(null, master);
  return { orderId: order.id, paid: true };
});

Parse.Cloud.define('orderCancel', async request => {
  const p = request.params;
  if (!request.user) fail('Login required');
  const order = await getObject('Order', p.order);
  if (['canceled', 'finished'].includes(order.get('stage'))) fail('Order ' + order.id + ' is already ' + order.get('stage'));
  const collected = await new Parse.Query('Package').containedIn('checkPoint', order.get('checkpoints') || []).count(master);
  if (collected > 0 || (order.get('packages') || []).length > 0) {
    fail('Order ' + order.id + ' has a collected package', 200);
  }
  order.set({
    stage: 'canceled',
    canceledBy: request.user,
    canceledAt: new Date(),
    cancelMessage: p.cancelMessage,
    cancelReason: p.cancelReason,
  });
  await order.save(null, master); // afterSave sends "update" on private-orders
  pusher.trigger('private-' + order.id, 'cancel', { orderId: order.id, canceledBy: request.user.id });
  return { orderId: order.id, stage: 'canceled' };
});

Parse.Cloud.define('packageDeliver', async request => {
  const p = request.params;
  const pack = await getObject('Package', p.package);
  const order = await getObject('Order', p.order);
  if (!p.fileBase64) fail('Signature missing');
  const name = String(p.fileName || 'receiver').normalize('NFD').replace(/[^A-Za-z0-9]+/g, '_');
  const signature = new Parse.File('signature_' + name + '.png', { base64: p.fileBase64 }, 'image/png');
  await signature.save(master);
  const receiver = new Parse.Object('PackageReceiver');
  receiver.set({ name: p.fileName, signature, order: order.toPointer(), package: pack.toPointer() });
  if (p.checkpoint) receiver.set('checkPoint', Parse.Object.extend('CheckPoint').createWithoutData(p.checkpoint));
  await receiver.save(null, master);
  pack.set({ delivered: true, deliveredAt: new Date(), packageReceiver: receiver });
  await pack.save(null, master);
  return { packageId: pack.id, packageReceiverId: receiver.id, signature: signature.url() };
});

// Invites are kept per courier under "contact" (email or phone digits) and "channel" ("email" or "sms").
async function inviteFavorite(request, channel, contact) {
  const courier = await courierOf(request.user);
  const contactName = String(request.params.contactName || '').trim();
  if (!contactName || !contact) fail('Contact name and ' + (channel === 'sms' ? 'phone' : 'email') + ' are required');
  const invited = await new Parse.Query('FavoriteInvite').equalTo('courier', courier).equalTo('channel', channel)
    .equalTo('contact', contact).first(master);
  if (invited) fail('Contact ' + contact + ' was already invited', 602);
  const invite = new Parse.Object('FavoriteInvite');
  invite.set({ courier, contactName, contact, channel });
  await invite.save(null, master);
  const user = request.user;
  deliver(channel + '-outbox.log', contact, contactName + ', ' + user.get('firstName') + ' ' + user.get('lastName') +
    ' convidou voce para pedir entregas com ele.');
  return { inviteId: invite.id };
}

Parse.Cloud.define('inviteFavoriteByEmail', request =>
  inviteFavorite(request, 'email', String(request.params.contactEmail || '').trim().toLowerCase()));

Parse.Cloud.define('inviteFavoriteByPhone', request =>
  inviteFavorite(request, 'sms', String(request.params.contactPhone || '').replace(/\D/g, '')));
