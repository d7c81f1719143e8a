#!/bin/bash
# Makes the Orion database ready: installs MariaDB (Debian package) when missing, starts it on loopback
# and creates the database, the controller station's database (the same name with "_controller"), the tests'
# two databases (orion.testDatabase, the same way) and their user, all named in station.properties (a file given
# as $1 overrides them). With --empty-tests first, the tests' databases are emptied (a test run starts).
set -e
exec </dev/null
cd "$(dirname "$0")/.."
EMPTY=; [ "$1" = --empty-tests ] && { EMPTY=1; shift; }
FILES="example/src/main/resources/station.properties $1"
setting() { # key default: the key's last value in the settings files
  local v; v=$(cat $FILES 2>/dev/null | tr -d '\r' | sed -n "s/^$1=//p" | tail -1)
  echo "${v:-$2}"
}
HOST=$(setting orion.host 127.0.0.1)
PORT=$(setting orion.port 3306)
DB=$(setting orion.database security)
USER=$(setting orion.user security)
PASS=$(setting orion.password Security12345)
DB2="${DB}_controller"
TDB=$(setting orion.testDatabase security_test)
TDB2="${TDB}_controller"
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo

empty_tests() {
  [ -z "$EMPTY" ] || mariadb -h "$HOST" -P "$PORT" -u "$USER" -p"$PASS" \
    -e "DROP DATABASE \`$TDB\`; CREATE DATABASE \`$TDB\`; DROP DATABASE \`$TDB2\`; CREATE DATABASE \`$TDB2\`;"
}

ready() {
  for d in "$DB" "$DB2" "$TDB" "$TDB2"; do
    mariadb -h "$HOST" -P "$PORT" -u "$USER" -p"$PASS" "$d" -e "select 1" >/dev/null 2>&1 || return 1
  done
}

# Already running with the databases and user: nothing to do.
if command -v mariadb >/dev/null && ready; then
  empty_tests
  exit 0
fi

if ! command -v mariadbd >/dev/null && ! [ -x /usr/sbin/mariadbd ]; then
  echo "Installing mariadb-server ..."
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q mariadb-server >/tmp/mariadb-install.log 2>&1 \
    || { $SUDO apt-get update -q >>/tmp/mariadb-install.log 2>&1 && $SUDO apt-get install -y -q mariadb-server >>/tmp/mariadb-install.log 2>&1; } \
    || { cat /tmp/mariadb-install.log; exit 1; }
fi

if ! mariadb-admin -h "$HOST" -P "$PORT" ping >/dev/null 2>&1; then
  echo "Starting MariaDB on $HOST:$PORT ..."
  $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
  $SUDO setsid mysqld_safe --bind-address="$HOST" --port="$PORT" </dev/null >/tmp/mariadb.log 2>&1 &
  for i in $(seq 1 60); do
    mariadb-admin -h "$HOST" -P "$PORT" ping >/dev/null 2>&1 && break
    sleep 0.5
  done
  mariadb-admin -h "$HOST" -P "$PORT" ping >/dev/null 2>&1 || { echo "MariaDB did not start"; cat /tmp/mariadb.log; exit 1; }
fi

$SUDO mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE DATABASE IF NOT EXISTS \`$DB2\`;
CREATE DATABASE IF NOT EXISTS \`$TDB\`;
CREATE DATABASE IF NOT EXISTS \`$TDB2\`;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$USER'@'localhost', '$USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$DB2\`.* TO '$USER'@'localhost', '$USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$TDB\`.* TO '$USER'@'localhost', '$USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$TDB2\`.* TO '$USER'@'localhost', '$USER'@'127.0.0.1';
SQL
empty_tests
echo "MariaDB ready: databases $DB, $DB2, $TDB and $TDB2 on $HOST:$PORT"
