// Writes quran.txt (page<TAB>sura<TAB>aya<TAB>text) and sura_names.txt (sura<TAB>name) into the
// folder given as the first argument, from the npm packages quran-json and quran-meta.
import { mkdirSync, readFileSync, writeFileSync } from "fs";
import { createRequire } from "module";
import { findPage } from "quran-meta/hafs";

const out = process.argv[2];
const quran = JSON.parse(readFileSync(createRequire(import.meta.url).resolve("quran-json/dist/quran.json")));
const lines = [], names = [];
for (const sura of quran) {
    names.push(sura.id + "\t" + sura.name);
    for (const v of sura.verses) lines.push([findPage(sura.id, v.id), sura.id, v.id, v.text].join("\t"));
}
mkdirSync(out, { recursive: true });
writeFileSync(out + "/quran.txt", lines.join("\n") + "\n");
writeFileSync(out + "/sura_names.txt", names.join("\n") + "\n");
