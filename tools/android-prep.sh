#!/usr/bin/env bash
# Maven generate-sources helper (see pom.xml). Args: <project.build.directory> <android-all jar>
# Expects maven-dependency-plugin to have copied the AARs to $T/aar/main/*.aar and $T/aar/test/*.aar.
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
#  2. aapt2 compile/link of src/main/res + every AAR's res/ -> target/resources.ap_ and R.java for the
#     app and for every AAR package (target/generated-sources/aapt)
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
# Needs Debian packages aapt (aapt + aapt2) and android-framework-res (API 29 framework-res.apk).
set -euo pipefail
T=$1; ANDROID_ALL=$2; B=$(cd "$T/.." && pwd)

mkdir -p "$T"
FW=/usr/share/android-framework-res/framework-res.apk
for x in aapt aapt2 jar javap; do command -v $x >/dev/null || { echo "android-prep: $x not found (apt-get install aapt android-framework-res)" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "android-prep: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

# 1. unzip each AAR, then its classes.jar into the class output dir
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
extract() { # $1 = dir holding *.aar, $2 = class output dir
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    local d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unz "$a" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$T/aar/main" "$T/classes"
extract "$T/aar/test" "$T/test-classes"

# 2a. Debian's framework-res.apk is API 29; AARs reference newer framework attrs (e.g. android:attr/lStar,
#     API 31). Build a supplement "android" package (id 0x01, made with aapt -x) holding every attr of
#     android-all's android.R.attr that framework-res.apk lacks, with its real id, and pass it as a 2nd -I.
W=$T/aapt-work; rm -rf "$W"; mkdir -p "$W/sup/res/values" "$W/flat"
aapt2 dump resources "$FW" | sed -n 's/.* attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$W/fw-attrs.txt"
{ echo '<resources>'
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' \
    | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' \
    | awk 'NR==FNR {have[$1]; next} !($1 in have) {
        printf "<attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $1, $2 }' "$W/fw-attrs.txt" -
  echo '</resources>'; } > "$W/sup/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/sup/AndroidManifest.xml"
aapt package -f -x -M "$W/sup/AndroidManifest.xml" -S "$W/sup/res" -F "$W/framework-sup.apk"

# 2b. compile resources; libraries first, app last so the app overrides them
overlays=(); pkgs=()
for d in "$T"/aar/main/*/; do
  if [ -d "${d}res" ]; then
    aapt2 compile --dir "${d}res" -o "$W/flat/$(basename "$d").zip"
    overlays+=(-R "$W/flat/$(basename "$d").zip")
  fi
  p=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt2 compile --dir "$B/src/main/res" -o "$W/app.zip"
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt2 link -I "$FW" -I "$W/framework-sup.apk" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$W/app.zip" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" androidx.appcompat | sort -u | paste -sd: -)" \
  --java "$T/generated-sources/aapt" -o "$T/resources.ap_"

# 3. Robolectric's build-system API file
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
