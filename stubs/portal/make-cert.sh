#!/usr/bin/env bash
# Certificate of the school portal stand-in (stubs/portal) for local runs and tests, not the real
# service's: a self-signed key pair for edu.tatar.ru in target/portal/portal.p12 and a trust store
# holding its certificate in target/portal/trust.p12 (both PKCS12, password changeit).
# Idempotent: files already there are kept.
set -euo pipefail
cd "$(dirname "$0")/../.."

keytool="keytool"
if [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then keytool="$JAVA_HOME/bin/keytool"; fi
dir=target/portal
mkdir -p "$dir"

if [ ! -f "$dir/portal.p12" ]; then
    rm -f "$dir/trust.p12" "$dir/portal.crt"
    "$keytool" -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=edu.tatar.ru" -ext "san=dns:edu.tatar.ru,dns:localhost,ip:127.0.0.1" \
        -storetype PKCS12 -keystore "$dir/portal.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$dir/portal.crt" ]; then
    "$keytool" -exportcert -rfc -alias portal -keystore "$dir/portal.p12" -storetype PKCS12 \
        -storepass changeit -file "$dir/portal.crt"
fi
if [ ! -f "$dir/trust.p12" ]; then
    "$keytool" -importcert -noprompt -alias edu.tatar.ru -file "$dir/portal.crt" \
        -storetype PKCS12 -keystore "$dir/trust.p12" -storepass changeit
fi
