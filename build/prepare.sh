#!/usr/bin/env bash
# Prepares what the compilers and Robolectric read, before Maven compiles:
# 1. target/sources: src/main/java less the files that excluded-sources.txt names (a path a line,
#    or a folder as folder/**), with the library stand-ins of stubs/android and the view-binding
#    classes that build/viewbinding.py writes for the layouts of src/main/res/layout.
# 2. The AARs that Maven copied to target/aars: their classes go to target/classes, their
#    resources (less the -v30 and newer folders, which Debian's aapt can't link) to target/aar-res.
# 3. aapt links the app's resources with the libraries' into target/resources.ap_ and writes R
#    for the app and for every library package into target/sources.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
target=target
sources=$target/sources
rm -rf "$sources"
mkdir -p "$sources" "$target/classes" "$target/aar" "$target/aar-res"

# 1. Sources
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$target/all-sources.txt"
awk 'NR==FNR { sub(/[ \t\r]+$/, ""); if ($0 == "" || $0 ~ /^#/) next;
               if ($0 ~ /\/\*\*$/) { d[substr($0, 1, length($0) - 2)] = 1 } else { f[$0] = 1 }; next }
     { if ($0 in f) next; for (p in d) if (index($0, p) == 1) next; print }' \
  excluded-sources.txt "$target/all-sources.txt" > "$target/included-sources.txt"
tar -C src/main/java -cf - -T "$target/included-sources.txt" | tar -C "$sources" -xf -
if [ -d stubs/android ]; then cp -r stubs/android/. "$sources"/; fi
python3 build/viewbinding.py src/main/res src/main/AndroidManifest.xml "$sources"

# 2. AARs
packages=()
res_args=()
for aar in "$target"/aars/*.aar; do
  :
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
      out=$target/aar-res/$name
      mkdir -p "$out"
      for sub in "$dir"/res/*/; do
        sub=$(basename "$sub")
        if [[ $sub =~ -v([0-9]+) ]] && [ "${BASH_REMATCH[1]}" -ge 30 ]; then continue; fi
        cp -r "$dir/res/$sub" "$out/"
      done
      find "$out" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  if [ -d "$target/aar-res/$name" ] && [ -n "$(ls -A "$target/aar-res/$name")" ]; then
    res_args+=(-S "$target/aar-res/$name")
  fi
done

# 3. Resources
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
assets=()
if [ -d "$target/assets" ]; then assets=(-A "$target/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$sources" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  "${extra[@]}" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
