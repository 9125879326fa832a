#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the androidx AARs that maven-dependency-plugin copied to
# target/aar/{main,test} into target/classes and target/test-classes, then compiles the app's res/ with
# the AARs' res/ by Debian's aapt into target/resources.ap_ (read by Robolectric) and the R classes.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
rm -rf $T/aar/x $T/generated-sources/aapt
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/aapt
res=() pkgs=()
for set in main test; do
  out=$T/classes; [ $set = test ] && out=$T/test-classes
  for aar in $T/aar/$set/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    [ $set = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 rejects the short form <id name="x"/> and core's android:lStar (API 31, unknown to framework-res).
      find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\/>/d' {} +
      res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FW \
  -F $T/resources.ap_ -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# core reads the styleable index of android:lStar, dropped above: give it the one of lStar.
sed -i -E 's/(int ColorStateListItem_lStar ?= ?([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\2;/' \
  $T/generated-sources/aapt/androidx/core/R.java
# The hand-written R.java stays: each of its ids must be the built one; aapt's copy is then dropped.
gen=$T/generated-sources/aapt/com/jaltarel/lawyer/R.java
grep -oE '[A-Za-z_]+ = 0x[0-9A-Fa-f]+' src/main/java/com/jaltarel/lawyer/R.java | while read -r name _ id; do
  grep -qi "int $name=$id;" $gen || { echo "R.java: $name is not $id in the built resources" >&2; exit 1; }
done
rm $gen
