#!/usr/bin/env bash
# Android build steps that plain Maven cannot do. pom.xml runs this in generate-sources, right after
# `dependency:list` wrote every resolved AAR (scope + absolute path, class-path order) to target/aar/aars.txt.
#
#  1. unpack each AAR; its classes.jar (+ libs/*.jar) go into target/classes (compile/runtime AARs) or
#     target/test-classes (test-only AARs), so javac, kotlinc and Surefire see them with no extra wiring;
#  2. rewrite the AARs' res/ (and a copy of the app's) where aapt v1 rejects what aapt2 accepts (equivalent
#     resources, see for_aapt1);
#  3. build a tiny "android" resource package with the public framework resources added in API 30..35
#     (android:lStar, @android:color/system_*, ...), ids taken from android-all's android.R, so that
#     aapt v1 can link against framework-res.apk (API 29) + that delta;
#  4. aapt v1: app res + every AAR res (+ assets) -> R.java and the compiled resources (.ap_);
#     each AAR package gets an R stub that inherits the app's R (the JVM resolves inherited static fields);
#  5. write com/android/tools/test_config.properties, which Robolectric reads from the test class path.
#
# Usage: android-resources.sh <basedir> <build dir> <app package> <framework-res.apk> <android-all.jar> ["<extra R packages>"]
# Needs: aapt and android-framework-res (Debian), unzip (or the JDK's jar), javap, sed, awk.
set -euo pipefail
base=$1 out=$2 app_pkg=$3 framework=$4 android_all=$5 extra_r=${6:-}
list=$out/aar/aars.txt
aar_root=$out/aar/unpacked
r_dir=$out/generated-sources/r
apk=$out/android/resources.ap_
ext=$out/android/android-ext
manifest=$base/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
[ -f "$android_all" ] || { echo "$android_all not found" >&2; exit 1; }

unzip_to() { # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

declare_ids() { # <res dir> <values xml to write>: declare every @+id/x up front (aapt v1 rejects @id/x before its @+id/x)
  local ids
  ids=$(comm -23 <(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u) \
                 <(grep -rhoE '<item [^>]*type="id"[^>]*>' "$1" --include='*.xml' | sed -E 's#.*name="([^"]+)".*#\1#' | sort -u))
  [ -n "$ids" ] || return 0
  mkdir -p "$(dirname "$2")"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    sed 's#.*#    <item type="id" name="&"/>#' <<<"$ids"; echo '</resources>'; } > "$2"
}

for_aapt1() { # <res dir>: aapt2-only constructs rewritten to what aapt v1 accepts
  local res=$1
  # values: <id name="x"/>                        -> <item type="id" name="x"/>
  #         <attr format="f" name="android:x"/>   -> <attr name="android:x"/>  (v1 would re-declare the framework attr)
  #         <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # <macro name="m">value</macro> (material >= 1.9): replace every @macro/m by its value, drop the definitions
  if grep -rqs '<macro ' "$res" --include='*.xml'; then
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" --include='*.xml' \
      | sed -E 's#[&~\\]#\\&#g; s#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1\\b~\2~g#' > "$res.macros.sed"
    for _ in 1 2 3; do   # a macro value may itself name a macro
      grep -rlZ '@macro/' "$res" --include='*.xml' | xargs -0 -r sed -i -E -f "$res.macros.sed" || true
    done
    grep -rlZ '<macro ' "$res" --include='*.xml' | xargs -0 -r sed -i -E '/<macro name="[^"]+">[^<]*<\/macro>/d' || true
  fi
  declare_ids "$res" "$res/values/aapt1-ids.xml"
}

rm -rf "$aar_root" "$r_dir" "$out/android/app-res"
mkdir -p "$aar_root" "$r_dir" "$out/android" "$out/classes" "$out/test-classes/com/android/tools"

# ---- 1 + 2: AARs, in class-path order (lines: "   group:artifact:aar:version:scope:/abs/path.aar")
res_args=() asset_args=() pkgs=()
if [ -d "$base/src/main/assets" ]; then asset_args+=(-A "$base/src/main/assets"); fi
while IFS=: read -r g a t v scope path; do
  g=${g##* } dir=$aar_root/$g/$a
  unzip_to "$path" "$dir"
  case $scope in test) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_to "$jar" "$dest"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ]; then for_aapt1 "$dir/res"; res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then asset_args+=(-A "$dir/assets"); fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs+=("$p"); else echo "warning: no package in $g:$a manifest" >&2; fi
done < <(grep -E '^ +[^ :]+:[^ :]+:aar:' "$list" || true)
rm -rf "$out/classes/META-INF/versions" "$out/classes/module-info.class" \
       "$out/test-classes/META-INF/versions" "$out/test-classes/module-info.class"

# ---- 3: framework resources of API 30..35 that framework-res.apk (API 29) lacks, with their real ids
if [ ! -f "$ext.apk" ] || [ "$android_all" -nt "$ext.apk" ] || [ "$framework" -nt "$ext.apk" ]; then
  rm -rf "$ext" && mkdir -p "$ext/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$ext/AndroidManifest.xml"
  aapt dump resources "$framework" \
    | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+): flags=0x40000000.*/\1 \2/p' \
    | sed 's/\./_/g' | sort -u > "$ext/api29.txt"
  javap -constants -cp "$android_all" 'android.R$attr' 'android.R$color' 'android.R$dimen' 'android.R$integer' \
      'android.R$bool' 'android.R$string' 'android.R$id' 'android.R$drawable' 'android.R$style' 'android.R$array' \
    | awk '/^public final class android.R\$/ {t=$4; sub(/.*\$/,"",t); sub(/[ {].*/,"",t)}
           /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {v=$7; sub(/;/,"",v); print t, $5, v}' > "$ext/api35.txt"
  awk -v dir="$ext/res/values" '
    NR==FNR {have[$1" "$2]=1; next}
    !(($1" "$2) in have) {
      t=$1; n=$2; if (t=="style") gsub(/_/,".",n)
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $3 > (dir "/public.xml")
      if (t=="attr") d="<attr name=\"" n "\"" (n=="lStar" ? " format=\"float\"" : "") "/>"
      else if (t=="id") d="<item type=\"id\" name=\"" n "\"/>"
      else if (t=="style") d="<style name=\"" n "\" parent=\"\"/>"
      else if (t=="array") d="<array name=\"" n "\"/>"
      else if (t=="string") d="<string name=\"" n "\"></string>"
      else if (t=="dimen") d="<dimen name=\"" n "\">0dp</dimen>"
      else if (t=="integer") d="<integer name=\"" n "\">0</integer>"
      else if (t=="bool") d="<bool name=\"" n "\">false</bool>"
      else d="<" t " name=\"" n "\">#00000000</" t ">"
      print "  " d > (dir "/values.xml")
    }' "$ext/api29.txt" "$ext/api35.txt"
  for f in public values; do sed -i '1i <resources>' "$ext/res/values/$f.xml"; echo '</resources>' >> "$ext/res/values/$f.xml"; done
  aapt package -f -x -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$ext.apk"
fi

# ---- 4: aapt v1 on a copy of the app's res (same rewrites as for the AARs, e.g. res written for AGP/aapt2).
# The first -S wins on conflicts: the app, then the AARs in dependency order.
mkdir -p "$out/android/app-res" && cp -r "$base/src/main/res/." "$out/android/app-res/"
for_aapt1 "$out/android/app-res"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" -I "$framework" -I "$ext.apk" \
  -S "$out/android/app-res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$r_dir" -F "$apk" 2> >(grep -v -e 'ResourceType W' -e 'Package not found for resource #0101' -e '^$' >&2 || true)

# Each AAR's code reads <its package>.R. Instead of a full copy of R.java per package (aapt's --extra-packages,
# ~2 MB of source each), each package gets a stub whose nested classes extend the app's (made non-final).
app_r=$r_dir/${app_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
kinds=$(sed -n 's/^ *public static class \([A-Za-z_]*\) *{.*/\1/p' "$app_r")
lib_pkgs=$(printf '%s\n' "${pkgs[@]}" $extra_r | grep -vx -e "$app_pkg" -e '' | sort -u || true)
for p in $lib_pkgs; do
  mkdir -p "$r_dir/${p//.//}"
  { echo "package $p;"; echo "public final class R {"; echo "    private R() {}"
    for k in $kinds; do echo "    public static class $k extends $app_pkg.R.$k {}"; done
    echo "}"; } > "$r_dir/${p//.//}/R.java"
done

# ---- 5: what Robolectric (binary resources mode) reads
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
EOF
echo "android-resources.sh: ${#pkgs[@]} AARs, R for $app_pkg + $(wc -w <<<"$lib_pkgs") AAR packages, $apk"
