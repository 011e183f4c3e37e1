#!/usr/bin/env bash
# Unpacks the classes of the AARs that Maven copied to target/android/aar into target/classes
# (Maven puts no AAR on a class path, and the output folder is on every one), makes R for the
# app and every library package with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/x" "$out/res" target/generated-sources/r
mkdir -p target/classes "$out/res" "$out/x" target/generated-sources/r target/test-classes/com/android/tools
packages=stk.eakrsnpadnd.vbu.ityxtic
res_args=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$out/x/$name"
    for jar in "$out/x/$name"/classes.jar "$out/x/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
        # Kotlin finds a library's top-level functions through its module file
        [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true; }
    done
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/x/$name/AndroidManifest.xml")"
    if [ -d "$out/x/$name/res" ] && [ -n "$(ls -A "$out/x/$name/res")" ]; then
        cp -r "$out/x/$name/res" "$out/res/$name"
        # aapt v1 reads no <id name="x"/> and API 29 has no android:lStar
        find "$out/res/$name" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
        res_args+=(-S "$out/res/$name")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$framework" --extra-packages "$packages" \
    -F "$out/resources.ap_"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.quanenor.ai.chat
PROPS
