#!/usr/bin/env bash
# The app's start: builds, then runs the app in Robolectric with the portal stand-in up
# (AppHost.run), reading a user's commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile < /dev/null
exec java -Djdk.net.hosts.file=stubs/portal/hosts -Djavax.net.ssl.trustStore=target/portal/trust.p12 \
    -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
    -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    org.junit.runner.JUnitCore com.galritro.team.edutatarclientandroid.AppHost
