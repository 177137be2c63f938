#!/usr/bin/env bash
# Key store and trust store of the cloud stand-in (stubs/com/branoro/cloud): a self-signed
# certificate naming every host of the stand-in's hosts file, made with the JDK's keytool.
# Run by Maven (exec-maven-plugin); skipped when the stores exist and the hosts file is older.
set -euo pipefail
HOSTS="${BASEDIR:-.}/stubs/com/branoro/cloud/hosts"
OUT="${TARGET:-target}/cloud"
KEYTOOL="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
if [ -f "$OUT/truststore.p12" ] && [ "$OUT/truststore.p12" -nt "$HOSTS" ]; then cp "$HOSTS" "$OUT/hosts"; exit 0; fi
rm -rf "$OUT" && mkdir -p "$OUT"
SAN=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++)printf "dns:%s,",$i}' "$HOSTS")ip:127.0.0.1
"$KEYTOOL" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example" \
  -ext "SAN=$SAN" -ext "EKU=serverAuth" -keystore "$OUT/server.p12" -storetype PKCS12 \
  -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -alias server -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit \
  -rfc -file "$OUT/server.crt"
"$KEYTOOL" -importcert -noprompt -alias stand-in -file "$OUT/server.crt" -keystore "$OUT/truststore.p12" \
  -storetype PKCS12 -storepass changeit
cp "$HOSTS" "$OUT/hosts"   # the JVM's hosts file; the running stand-in writes its address into it
echo "[cloud-cert] $OUT: server.p12, truststore.p12 ($SAN)"
