// Stands in for the Pusher service: a Pusher-protocol WebSocket server (ws://127.0.0.1:6001/app/<key>)
// for the app's pusher-java-client, the private-channel signature its auth endpoint hands out, and
// trigger(channel, event, data) for Cloud Code.
const crypto = require('crypto');
const { WebSocketServer } = require('ws');
const config = require('./config');

const { key, secret, port } = config.pusher;
const channels = new Map(); // channel name -> Set of sockets

function sign(socketId, channel) {
  return key + ':' + crypto.createHmac('sha256', secret).update(socketId + ':' + channel).digest('hex');
}

// The Pusher protocol carries "data" as a JSON string.
function send(ws, event, data, channel) {
  const msg = { event, data: typeof data === 'string' ? data : JSON.stringify(data || {}) };
  if (channel) msg.channel = channel;
  ws.send(JSON.stringify(msg));
}

function leave(ws, channel) {
  const sockets = channels.get(channel);
  if (sockets) {
    sockets.delete(ws);
    if (sockets.size === 0) channels.delete(channel);
  }
}

function subscribe(ws, data) {
  const channel = data.channel;
  if (!channel) return send(ws, 'pusher:error', { code: null, message: 'No channel given' });
  if (/^(private|presence)-/.test(channel) && data.auth !== sign(ws.socketId, channel)) {
    return send(ws, 'pusher:error', { code: null, message: 'Invalid signature for channel ' + channel });
  }
  if (!channels.has(channel)) channels.set(channel, new Set());
  channels.get(channel).add(ws);
  send(ws, 'pusher_internal:subscription_succeeded', {}, channel);
}

function trigger(channel, event, data) {
  const sockets = channels.get(channel) || new Set();
  for (const ws of sockets) send(ws, event, data, channel);
  return sockets.size;
}

function listen() {
  const wss = new WebSocketServer({ host: config.host, port });
  wss.on('connection', (ws, req) => {
    if (new URL(req.url, 'http://localhost').pathname !== '/app/' + key) {
      send(ws, 'pusher:error', { code: 4001, message: 'App key not known' });
      return ws.close(4001);
    }
    ws.socketId = crypto.randomInt(1e9) + '.' + crypto.randomInt(1e9);
    send(ws, 'pusher:connection_established', { socket_id: ws.socketId, activity_timeout: 120 });
    ws.on('message', raw => {
      let msg, data;
      try {
        msg = JSON.parse(raw);
        data = typeof msg.data === 'string' ? JSON.parse(msg.data || '{}') : msg.data || {};
      } catch (e) {
        return send(ws, 'pusher:error', { code: null, message: 'Invalid JSON' });
      }
      if (msg.event === 'pusher:ping') send(ws, 'pusher:pong', {});
      else if (msg.event === 'pusher:subscribe') subscribe(ws, data);
      else if (msg.event === 'pusher:unsubscribe') leave(ws, data.channel);
    });
    ws.on('close', () => channels.forEach((sockets, channel) => leave(ws, channel)));
  });
  return new Promise((resolve, reject) => {
    wss.on('listening', () => resolve(wss));
    wss.on('error', reject);
  });
}

module.exports = { sign, trigger, listen };
