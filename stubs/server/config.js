// Settings of the local backend; the app reads the same values from res/values/settings.xml.
const path = require('path');

module.exports = {
  host: '127.0.0.1',
  port: 1337,
  appId: 'motoboy-app-id',
  clientKey: 'motoboy-client-key',
  masterKey: 'motoboy-master-key',
  serverURL: 'http://127.0.0.1:1337/parse',
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5432/motoboy',
  dataDir: path.join(__dirname, 'data'),
  pusher: {
    appId: 'motoboy',
    key: 'motoboy-pusher-key',
    secret: 'motoboy-pusher-secret',
    port: 6001,
  },
};
