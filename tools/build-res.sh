#!/usr/bin/env bash
# Runs during generate-sources: puts the classes of each AAR that Maven copied into target/aar-compile
# (and target/aar-test, test scope) on the class path, then makes R and the resource APK with aapt,
# and tells Robolectric where that APK is. $1: the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
mkdir -p $t/aar-x $t/generated-sources/r $t/classes $t/test-classes
res=()
pkgs=(cn.webviewshell.common)
for scope in compile test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for aar in $t/aar-$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e $t/aar-compile/$name.aar ] && continue
    dir=$t/aar-x/$name
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d $out
    done
    if [ $scope = compile ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S src/main/res-common "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
mkdir -p $t/test-classes/com/android/tools
echo "android_resource_apk=$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
# The stand-in servers' self-made certificate (stubs/), and a trust store holding it for the app's JVM.
if [ ! -f $t/standin-trust.p12 ]; then
  hosts=$(sed -n 's/^127\.0\.0\.1 //p' tools/hosts | tr ' ' '\n' | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -keystore $t/standin.p12 -storetype PKCS12 -storepass changeit -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "san=$hosts,ip:127.0.0.1" >/dev/null 2>&1
  keytool -exportcert -keystore $t/standin.p12 -storepass changeit -alias standin -file $t/standin.crt >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $t/standin-trust.p12 -storetype PKCS12 -storepass changeit \
    -alias standin -file $t/standin.crt >/dev/null 2>&1
fi
