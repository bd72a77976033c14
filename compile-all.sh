#!/usr/bin/env bash
# Compiles every file of src/main/java (build-excludes.txt ignored) and prints the errors grouped by file,
# then how many files have errors. Usage: ./compile-all.sh [build-dir]   (default target/compile-all)
cd "$(dirname "$0")" || exit 2
dir=${1:-$PWD/target/compile-all}
mkdir -p "$dir"
mvn -q -Dcompile.all=true -Dbuild.dir="$dir" compile > "$dir/compile.log" 2>&1
python3 - "$dir/compile.log" <<'PY'
import re, sys, collections
errors, block = collections.OrderedDict(), None
for line in open(sys.argv[1], errors="replace"):
    line = re.sub(r"\x1b\[[0-9;]*m", "", line.rstrip("\n"))
    m = re.match(r"\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)", line)
    if m:
        f = re.sub(r".*/java-src/", "", m.group(1))
        block = errors.setdefault(f, collections.OrderedDict()).setdefault(
            (int(m.group(2)), int(m.group(3)), m.group(4)), [])
        del block[:]  # javac's summary repeats an error: keep one copy with its details
    elif block is not None and re.match(r"\[ERROR\]\s+(symbol|location):", line):
        block.append(line[len("[ERROR]"):].strip())
    else:
        block = None
for f in sorted(errors):
    print(f)
    for (row, col, msg), details in sorted(errors[f].items()):
        print("  %d: %s%s" % (row, msg, "".join("\n      " + d for d in details)))
print("files with errors: %d" % len(errors))
PY
