#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, makes R.java with Debian's aapt from the app's
# and the AARs' resources, and writes the test_config.properties that Robolectric reads. Then makes
# the server-list stand-in's certificate, the tests' trust store, and the hosts file that sends the
# app's two server names to this machine.
set -e
T=target; G=$T/generated-sources/r
rm -rf $T/aar-x $G; mkdir -p $T/aar-x $G $T/classes $T/test-classes/com/android/tools
res=""; pkgs=""
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] || continue
  # aapt1 rejects three aapt2-only forms: <id name=…/>, format on android: attrs, @id/ before +id.
  find $d/res -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[^/>]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
  find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/app.ap_ --extra-packages "${pkgs#:}" \
  >$T/aapt.log 2>&1 || { cat $T/aapt.log >&2; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.belvetec.thaivpn
P
K=$T/server-list
if [ ! -f $K/trust.p12 ]; then
  mkdir -p $K
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=server-list.example \
    -addext subjectAltName=DNS:server-list.example,DNS:server.example -keyout $K/key.pem -out $K/cert.pem 2>/dev/null
  keytool -importcert -noprompt -alias server-list -file $K/cert.pem -keystore $K/trust.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
printf '127.0.0.1 localhost server.example server-list.example\n::1 localhost\n' > $K/hosts
