# Builds the resources: merges src/main/res with every AAR's res, writes R (final ids) for the app and each
# library package, and points Robolectric at the merged manifest and the resource apk.
set -e
cd target; mkdir -p generated-sources/r classes test-classes/com/android/tools
S=""; P="com.veltenor.lykit"
for f in aar/*.aar; do d=${f%.aar}; mkdir -p $d; unzip -oq $f -d $d; [ -f $d/classes.jar ] && unzip -oq $d/classes.jar -d classes -x 'META-INF/*' 2>/dev/null;
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi; done
# test-only AARs (androidx.test monitor etc., needed by Robolectric): their classes go to the test class path
for f in aar-test/*.aar; do [ -f "$f" ] && unzip -p $f classes.jar > ${f%.aar}.jar && unzip -oq ${f%.aar}.jar -d test-classes -x 'META-INF/*' 2>/dev/null; done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calvatro.physicalstore\n' "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
