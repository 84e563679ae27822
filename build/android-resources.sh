#!/usr/bin/env bash
# Run by Maven (antrun) in generate-sources. Maven puts no AAR on a class path, so this unpacks the
# AARs that dependency:copy-dependencies left in target/aars (and target/test-aars), puts their
# classes in target/classes (test-classes), and compiles the app's and the libraries' resources
# with Debian's aapt into one resource package, target/resources.ap_, that Robolectric loads. aapt
# writes the R class of each library package; the app's own R.java is kept by hand.
set -euo pipefail
shopt -s nullglob
target=$1
framework=$2
gen=$target/generated-sources/r
rm -rf "$target/aar-unpacked" "$gen"
mkdir -p "$target/aar-unpacked" "$gen" "$target/classes" "$target/test-classes"
res_args=()
packages=()

unpack() {
    local dir
    dir=$target/aar-unpacked/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    echo "$dir"
}

for aar in "$target"/aars/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        # aapt1 does not know the aapt2 form <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    unpack "$aar" "$target/test-classes" > /dev/null
done

# --custom-package names a library package, so that aapt writes no second app R class.
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets -J "$gen" \
    --custom-package "${packages[0]}" --extra-packages "$extra" -F "$target/resources.ap_"
