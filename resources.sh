#!/bin/bash
# Run by pom.xml: puts the AARs' classes in target/classes, links their resources and the app's
# with Debian's aapt into the apk that Robolectric loads, and compiles R for each package.
set -e
cd target
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res="$res -S $d/res" && pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p r classes/com/android/tools
sed -i 's/<id name/<item type="id" name/' dependency/*/res/values/*.xml
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk -m -J r --extra-packages ${pk#:}
javac -d classes $(find r -name R.java)
printf "android_merged_manifest=$PWD/../src/main/AndroidManifest.xml\nandroid_resource_apk=$PWD/res.apk\n" \
  > classes/com/android/tools/test_config.properties
