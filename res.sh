# Run by pom.xml: unpacks the support library's AARs onto the compiler's class path, makes their
# R classes, and packages src/main with their res, through Debian's aapt, for Robolectric.
set -e
cd target
mkdir -p aars gen classes/com/android/tools
S= P=
for a in aar/*.aar; do
  d=aars/$(basename $a .aar)
  rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F app.apk
# The first commit's own R.java and Manifest.java stay.
rm gen/kol/rega/news2/R.java gen/kol/rega/news2/Manifest.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=kol.rega.news2\n' \
  "$PWD/app.apk" "$(dirname "$PWD")/src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
