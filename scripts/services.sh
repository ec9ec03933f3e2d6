#!/usr/bin/env bash
# Installs MariaDB, Redis and RabbitMQ from Debian's packages when missing, starts them on localhost
# when they are not running, and creates the databases and the user the programs use. Installs
# LibreOffice (the runtime service's office-to-PDF conversion) when soffice is missing.
set -euo pipefail

SUDO=""
[ "$(id -u)" -ne 0 ] && SUDO="sudo"

need=()
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
[ -x /usr/sbin/rabbitmq-server ] || need+=(rabbitmq-server)
if [ ${#need[@]} -gt 0 ]; then
    $SUDO apt-get update -q
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q "${need[@]}"
fi
if ! command -v soffice >/dev/null 2>&1; then
    $SUDO apt-get update -q
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends \
        libreoffice-writer-nogui libreoffice-calc-nogui libreoffice-impress-nogui fonts-dejavu-core
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
    $SUDO start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
fi
if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
    $SUDO mkdir -p /var/lib/redis /var/log/redis
    $SUDO redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no \
        --dir /var/lib/redis --logfile /var/log/redis/ci.log
fi

# RabbitMQ (5672, guest/guest) for the message server's rabbit profile
rabbit_up() { (exec 3<>/dev/tcp/127.0.0.1/5672) 2>/dev/null; }
if ! rabbit_up; then
    $SUDO rabbitmq-server -detached
fi

for i in $(seq 1 60); do
    mariadb-admin ping >/dev/null 2>&1 && redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1 && rabbit_up && break
    sleep 1
done

$SUDO mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS branovik_msg DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS branovik_runtime DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS branovik_dev DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'branovik'@'127.0.0.1' IDENTIFIED BY 'branovik';
CREATE USER IF NOT EXISTS 'branovik'@'localhost' IDENTIFIED BY 'branovik';
GRANT ALL PRIVILEGES ON `branovik\_%`.* TO 'branovik'@'127.0.0.1';
GRANT ALL PRIVILEGES ON `branovik\_%`.* TO 'branovik'@'localhost';
FLUSH PRIVILEGES;
SQL
echo "MariaDB, Redis and RabbitMQ are up"
