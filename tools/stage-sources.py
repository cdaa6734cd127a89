#!/usr/bin/env python3
"""Link every file of src/main/java that the exclusion list does not name into one source folder.

usage: stage-sources.py SRC_DIR EXCLUDED_LIST OUT_DIR
The build compiles OUT_DIR (symbolic links to the files where they stand), so every file stays in
src/main/java and the list (one path a line, relative to SRC_DIR, '#' starts a comment) decides what is left out.
"""
import os, shutil, sys

src, listed, out = sys.argv[1:4]
excluded = set()
with open(listed, encoding="utf-8") as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            excluded.add(line)
shutil.rmtree(out, ignore_errors=True)
kept = 0
for root, _, files in os.walk(src):
    for name in files:
        path = os.path.join(root, name)
        rel = os.path.relpath(path, src)
        if rel in excluded or not name.endswith((".kt", ".java")):
            continue
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(path), dst)
        kept += 1
print("stage-sources: %d files compiled, %d listed as left out" % (kept, len(excluded)))
