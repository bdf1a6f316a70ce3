#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
# Maven resolves the AARs but puts none on a class path, and nothing here runs Gradle, so this:
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into target/test-classes);
#  2. links the app's res with each AAR's res through Debian's aapt, which writes R.java for the app and for each
#     library that reads its own R, and the resource apk that Robolectric loads;
#  3. writes Robolectric's com/android/tools/test_config.properties.
# Usage: build-android.sh <framework-res.apk> [<build dir>, default target]
set -euo pipefail
FRAMEWORK=$1
T=${2:-target}
PKG=com.dorrano.panwei.xunchabao
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

# Wipe what was unpacked before when the AAR set changes.
stamp=$(cat $T/aars-main.txt $T/aars-test.txt | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aar/.stamp 2>/dev/null)" != "$stamp" ]; then
    rm -rf $T/aar $T/classes $T/test-classes
    mkdir -p $T/aar $T/classes $T/test-classes
    unpack() { # <aar list file> <classes dir>
        { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
            [ -n "$aar" ] || continue
            d=$T/aar/$(basename "$aar" .aar)
            mkdir -p "$d"
            unzip -q -o "$aar" -d "$d"
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -x "META-INF/*" -d "$2" 2>/dev/null
            done
            # the old aapt can't read some values that aapt2 merged into AARs
            if [ -f "$d/res/values/values.xml" ]; then
                sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
                    -e 's#(<attr name="android:[A-Za-z_]+") format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*" (name="android:[A-Za-z_]+")#<attr \1#g' \
                    "$d/res/values/values.xml"
            fi
            echo "$2" > "$d/.scope"
        done
    }
    unpack $T/aars-main.txt $T/classes
    unpack $T/aars-test.txt $T/test-classes
    echo "$stamp" > $T/aar/.stamp
fi

# Link the resources: the app's res first (it wins), then each runtime AAR's res.
res_args=(-S src/main/res)
extra=()
for d in $T/aar/*/; do
    [ "$(cat "$d/.scope")" = "$T/classes" ] || continue
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${extra[*]}")"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=$PKG
EOF
