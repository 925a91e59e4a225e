#!/bin/bash
# Does for Maven what the Android build would: unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path, compiles the resources into R and
# target/resources.ap_, and tells Robolectric where these are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
res=(-S src/main/res) packages=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
    name=$(basename "$aar" .aar) dir=$T/aar/unpacked/$name classes=$T/classes
    [[ $aar == */test/* ]] && { [ -e "$T/aar/main/$name.aar" ] && continue; classes=$T/test-classes; }
    rm -rf "$dir" && mkdir -p "$dir" "$classes"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [[ $classes == */classes && -d $dir/res ]]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valsalix.wifihotspot
PROPS
