// Columns that the app queries before any row of their class may have them: on PostgreSQL, Parse
// Server fails a query on a column that does not exist yet, and the app asks for packages that are not
// "delivered" before any was delivered. start.js makes them at every start, and seed.js keeps them.
module.exports = {
  Package: {
    checkPoint: { type: 'Pointer', targetClass: 'CheckPoint' },
    picture: { type: 'File' },
    batteryLevelOnCollect: { type: 'Number' },
    delivered: { type: 'Boolean' },
    deliveredAt: { type: 'Date' },
    packageReceiver: { type: 'Pointer', targetClass: 'PackageReceiver' },
  },
};
