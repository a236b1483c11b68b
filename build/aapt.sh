#!/usr/bin/env bash
# Unpacks the AARs Maven copied, makes R and the resource package with aapt (stand-in resources in
# stubs/res win over src/main/res), and writes Robolectric's test config with absolute paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/gen $T/assets
mkdir -p $T/aar $T/gen $T/assets $T/classes $T/test-classes/com/android/tools
res=(-S stubs/res -S src/main/res)
pkgs=()
for f in $T/aar-test/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  mkdir -p $d
  unzip -qo "$f" -d $d
  if [ -f $T/aar-files/$n.aar ]; then out=$T/classes; else out=$T/test-aar-classes; mkdir -p $out; fi
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ -f $T/aar-files/$n.aar ] || continue
  [ -d $d/res ] && res+=(-S $d/res)
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorbemex.frasestop
CONF
