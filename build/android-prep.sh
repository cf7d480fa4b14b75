#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: the .aar files that
# maven-dependency-plugin:copy-dependencies put in target/aar/{main,test}.
#  1. unpack each AAR; classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test-only)
#  2. aapt package: app res + every AAR res dir (overlays), -I framework-res.apk (API 29)
#     -> target/resources.ap_ and R.java for every library package (app R is hand-written)
#  3. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
# The app's res is copied to target/app-res with a generated values/public.xml that pins every
# resource that exists to its id in the committed R.java, so the packaged ids match it.
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=$3
APP_PACKAGE=com.fenrizo.ptclock

UNPACKED=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/aapt
RAW_R=$TARGET/aapt-r
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
rm -rf "$UNPACKED" "$GEN" "$RAW_R"
mkdir -p "$UNPACKED/main" "$UNPACKED/test" "$GEN" "$RAW_R"

# aapt1 compatibility fixes for AAR values written for aapt2:
#  - <id name="x"/>  (aapt2 shorthand)            -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> inside a declare-styleable re-declares a framework attr -> drop format
sanitize_res() {
  local f
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  #  - forward references @id/x (aapt2 accepts, aapt1 rejects when x is declared later) -> @+id/x
  for f in "$1"/layout*/*.xml "$1"/xml*/*.xml "$1"/menu*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -e 's#"@id/#"@+id/#g' "$f"
  done
}

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

unpack_classes() { # $1 unpacked aar dir, $2 destination classes dir
  if [ -f "$1/classes.jar" ]; then unzip -q -o "$1/classes.jar" -d "$2"; fi
  if [ -d "$1/libs" ]; then
    for j in "$1"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  fi
}

# Resource overlay priority: first -S wins. App first, then higher-level libraries.
prio() {
  case "$1" in
    material-*) echo 1;; constraintlayout-*) echo 2;; appcompat-[0-9]*) echo 3;; appcompat-resources-*) echo 4;;
    *) echo 5;;
  esac
}

APP_RES=$TARGET/app-res
rm -rf "$APP_RES" && cp -r "$BASEDIR/src/main/res" "$APP_RES"
python3 - "$BASEDIR/src/main/java/${APP_PACKAGE//.//}/R.java" "$APP_RES" <<'PY'
import os, re, sys
r_java, res = sys.argv[1], sys.argv[2]
ids, kind = {}, None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2))
# Resources that exist: files by folder type, values by tag or type=, ids made by @+id in layouts
present, layout_ids = {}, set()
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for name in os.listdir(os.path.join(res, folder)):
        text = open(os.path.join(res, folder, name), encoding="utf-8", errors="ignore").read()
        if kind == "values":
            for tag, attrs in re.findall(r"<(string|color|dimen|style|attr|item)\b([^>]*)>", text):
                rname = re.search(r'name="([^"]+)"', attrs)
                rtype = re.search(r'type="([^"]+)"', attrs)
                if rname and (tag != "item" or rtype):
                    present[(rtype.group(1) if tag == "item" else tag, rname.group(1).replace(".", "_"))] = rname.group(1)
        else:
            present[(kind, name.split(".")[0])] = name.split(".")[0]
            layout_ids.update(re.findall(r'"@\+id/([\w.]+)"', text))
for name in layout_ids:
    present.setdefault(("id", name), name)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(layout_ids):
        out.write('    <item type="id" name="%s"/>\n' % name)
    for (kind, key), value in sorted(ids.items()):
        if (kind, key) in present:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, present[(kind, key)], value))
    out.write("</resources>\n")
PY
RES_ARGS=(-S "$APP_RES")
EXTRA_PKGS=()
MAIN_NAMES=" "
for aar in $(for f in "$TARGET"/aar/main/*.aar; do n=$(basename "$f"); echo "$(prio "$n") $f"; done | sort -k1,1n -k2 | awk '{print $2}'); do
  name=$(basename "$aar" .aar)
  MAIN_NAMES="$MAIN_NAMES$name "
  d="$UNPACKED/main/$name"
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$TARGET/classes"
  [ -d "$d/res" ] && sanitize_res "$d/res"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && EXTRA_PKGS+=("$pkg")
  fi
done
# test-only AARs (androidx.test:monitor etc. brought by Robolectric)
for aar in "$TARGET"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  case "$MAIN_NAMES" in *" $name "*) continue;; esac
  d="$UNPACKED/test/$name"
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$TARGET/test-classes"
done

EXTRA=$(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)
AAPT_CMD=(aapt package -f -m --auto-add-overlay --non-constant-id
  -M "$BASEDIR/src/main/AndroidManifest.xml"
  "${RES_ARGS[@]}"
  -I "$FRAMEWORK_RES"
  -J "$RAW_R" --extra-packages "$EXTRA"
  -F "$TARGET/resources.ap_")
if [ -d "$BASEDIR/src/main/assets" ]; then AAPT_CMD+=(-A "$BASEDIR/src/main/assets"); fi
printf '%q ' "${AAPT_CMD[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${AAPT_CMD[@]}"

# keep library R classes, drop the app's (it is hand-written under src/main/java)
(cd "$RAW_R" && find . -name R.java | while read -r f; do
  p=$(dirname "$f" | sed 's#^\./##; s#/#.#g')
  [ "$p" = "$APP_PACKAGE" ] && continue
  mkdir -p "$GEN/$(dirname "$f")" && cp "$f" "$GEN/$f"
done)

# Robolectric "build system API" config (read from /com/android/tools/test_config.properties)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF
echo "android-prep: $(ls "$TARGET"/aar/main/*.aar | wc -l) main AARs, ${#EXTRA_PKGS[@]} R packages, resources.ap_ $(stat -c %s "$TARGET/resources.ap_") bytes"
