// Stands in for the courier app's hosted backend, in one process: Parse Server on PostgreSQL with
// Cloud Code at /parse, the Pusher auth endpoint, a sink for the app's Mixpanel calls, and the
// Pusher-protocol WebSocket server.
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const config = require('./config');
const schemas = require('./schemas');
const pusher = require('./pusher');

async function main() {
  // The files adapter keeps files under ./files of the working directory.
  fs.mkdirSync(config.dataDir, { recursive: true });
  process.chdir(config.dataDir);

  const parseServer = new ParseServer({
    appId: config.appId,
    clientKey: config.clientKey,
    masterKey: config.masterKey,
    databaseURI: config.databaseURI,
    serverURL: config.serverURL,
    publicServerURL: config.serverURL,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    filesAdapter: new FSFilesAdapter(),
    allowClientClassCreation: true,
    // The app reads the customer's name and phone through include("user"), so users stay publicly
    // readable as they were before this default changed.
    enforcePrivateUsers: false,
    logsFolder: path.join(config.dataDir, 'logs'),
  });
  await parseServer.start();
  const schema = await parseServer.config.databaseController.loadSchema();
  for (const [className, fields] of Object.entries(schemas)) {
    await schema.enforceClassExists(className);
    for (const [name, type] of Object.entries(fields)) await schema.enforceFieldExists(className, name, type);
  }

  const app = express();
  // Older Parse SDKs address batch sub-requests as "/1/classes/..."; route them to the mount path.
  app.post('/parse/batch', express.json({ limit: '20mb' }), (req, res, next) => {
    for (const r of (req.body && req.body.requests) || []) {
      if (typeof r.path === 'string' && r.path.startsWith('/1/')) r.path = '/parse/' + r.path.slice(3);
    }
    next();
  });
  app.use('/parse', parseServer.app);

  // pusher-java-client's HttpAuthorizer posts socket_id and channel_name (form-encoded).
  app.post('/pusher/auth', express.urlencoded({ extended: false }), (req, res) => {
    const { socket_id: socketId, channel_name: channel } = req.body || {};
    if (!socketId || !channel) return res.status(400).json({ error: 'socket_id and channel_name are required' });
    res.json({ auth: pusher.sign(socketId, channel) });
  });

  // Mixpanel endpoints: events and people updates answer "1", decide answers an empty decision.
  app.all('/mixpanel/*path', (req, res) => {
    if (req.path.startsWith('/mixpanel/decide')) return res.json({ notifications: [], surveys: [], variants: [], event_bindings: [] });
    res.type('text/plain').send('1');
  });

  await pusher.listen();
  app.listen(config.port, config.host, () => {
    console.log(`Parse Server ${config.serverURL}, Pusher ws://${config.host}:${config.pusher.port}/app/${config.pusher.key}`);
  });
}

main().catch(err => {
  console.error(err);
  process.exit(1);
});
