/*
 * Builds a fixed list of 44 SubscribedChannel objects in memory and writes them to the Realm
 * opened for the given Context, all in one transaction. The write happens only when that Realm
 * holds no SubscribedChannel rows at all, so a second call after a successful write changes
 * nothing. Each object gets twelve constructor arguments. Most of the display names and all of the
 * images come from resources reached through the Context. The second argument numbers the entries
 * from 0 to 43 in the same order in which they are declared and later copied.
 */
package unnamed;

import android.content.Context;

import com.lorbemex.frasestop.R;

import io.realm.Realm;

/**
 * Seeder para la lista de Youtubers. Solamente guarda la lista cuando todavía no hay ninguno
 * guardado.
 */
public class YoutuberSeeder {

    /**
     * Guarda la lista de Youtubers por defecto si aún no hay ninguno guardado.
     * @param context Context donde guardar la lista.
     */
    public void saveDefaultYoutubers(Context context) {
        // Every entry follows the same layout: a display name, a position index, and the same
        // drawable resource passed twice. Then come a run of strings and two booleans, and the
        // last argument is the drawable's resource name written as a plain string, matching the
        // resource id given earlier in that entry. Across all entries the sixth argument begins
        // with "UU" and the eleventh with "UC". Display names are resolved by context.getString in
        // the Context's current language. The stored name is therefore a snapshot taken at seeding
        // time and does not follow a later change of language.
        SubscribedChannel elrubius = new SubscribedChannel(context.getString(R.string.list_Elrubius), 0, R.drawable.elrubius_circle_avatar_50, R.drawable.elrubius_circle_avatar_50, "Rubiu5", "UUXazgXDIYyWH-yXLAkcrFxw", "Elrubius", false, true, "elrubiuswtf", "UCXazgXDIYyWH-yXLAkcrFxw", "elrubius_circle_avatar_50");
        SubscribedChannel vegetta = new SubscribedChannel(context.getString(R.string.list_Vegetta), 1, R.drawable.vegetta_circle_avatar_50, R.drawable.vegetta_circle_avatar_50, "vegetta777", "UUam8T03EOFBsNdR0thrFHdQ", "Vegetta", false, true, "vegetta777", "UCam8T03EOFBsNdR0thrFHdQ", "vegetta_circle_avatar_50");
        SubscribedChannel fernanfloo = new SubscribedChannel(context.getString(R.string.list_Fernanfloo), 2, R.drawable.fernanfloo_circle_avatar_50, R.drawable.fernanfloo_circle_avatar_50, "Fernanfloo", "UUV4xOVpbcV8SdueDCOxLXtQ", "Empty", false, true, "fernan_floo", "UCV4xOVpbcV8SdueDCOxLXtQ", "fernanfloo_circle_avatar_50");
        // Entries 3 and 4 pass the same fifth and tenth arguments, as do entries 5 and 6, 10 and
        // 11, 17 and 18, and 29 and 30. Nothing in this method keeps those positions unique across
        // the list.
        SubscribedChannel holasoygerman = new SubscribedChannel(context.getString(R.string.list_HolaSoyGerman), 3, R.drawable.holasoygerman_circle_avatar_50, R.drawable.holasoygerman_circle_avatar_50, "germangarmendia", "UUZJ7m7EnCNodqnu5SAtg8eQ", "Empty", false, true, "germanchelo", "UCZJ7m7EnCNodqnu5SAtg8eQ", "holasoygerman_circle_avatar_50");
        SubscribedChannel juegagerman = new SubscribedChannel(context.getString(R.string.list_JuegaGerman), 4, R.drawable.juegagerman_circle_avatar_50, R.drawable.juegagerman_circle_avatar_50, "germangarmendia", "UUYiGq8XF7YQD00x7wAd62Zg", "Empty", false, true, "germanchelo", "UCYiGq8XF7YQD00x7wAd62Zg", "juegagerman_circle_avatar_50");
        SubscribedChannel thewillyrex = new SubscribedChannel(context.getString(R.string.list_TheWillyrex), 5, R.drawable.willyrex_circle_avatar_50, R.drawable.willyrex_circle_avatar_50, "willyrexyt", "UU4LHNX8d8RqnDX0OezgmCTg", "Willyrex", false, true, "willyrex", "UC4LHNX8d8RqnDX0OezgmCTg", "willyrex_circle_avatar_50");
        SubscribedChannel willyrex = new SubscribedChannel(context.getString(R.string.list_Willyrex), 6, R.drawable.willyrex2_avatar_50, R.drawable.willyrex2_avatar_50, "willyrexyt", "UU8rNKrqBxJqL9izOOMxBJtw", "Willyrex", false, true, "willyrex", "UC8rNKrqBxJqL9izOOMxBJtw", "willyrex2_avatar_50");
        SubscribedChannel alexby = new SubscribedChannel(context.getString(R.string.list_Alexby), 7, R.drawable.alexby_circle_avatar_50, R.drawable.alexby_circle_avatar_50, "alexby11", "UUh715KhLM7vbOwozSXLWI_w", "Alexby11", false, true, "alexby11yt", "UCh715KhLM7vbOwozSXLWI_w", "alexby_circle_avatar_50");
        // This is the first entry whose ninth argument is false. In every entry with false there,
        // the tenth argument is an empty string, and every entry with true has a non-empty tenth
        // argument. Any new entry should keep that pairing.
        SubscribedChannel town = new SubscribedChannel(context.getString(R.string.list_Town), 8, R.drawable.town_circle_avatar_50, R.drawable.town_circle_avatar_50, "towngameplay", "UUKmlxQVs0vHtaLldRIQ8lsA", "Itowngameplay", false, false, "", "UCKmlxQVs0vHtaLldRIQ8lsA", "town_circle_avatar_50");
        SubscribedChannel mangel = new SubscribedChannel(context.getString(R.string.list_Mangel), 9, R.drawable.mangel_circle_avatar_50, R.drawable.mangel_circle_avatar_50, "mangelrogel", "UUP4shyHDsJv-n_5T1QdcybA", "Mangel", false, true, "mangelrogel", "UCP4shyHDsJv-n_5T1QdcybA", "mangel_circle_avatar_50");
        SubscribedChannel staxxcraft = new SubscribedChannel(context.getString(R.string.list_sTaXxCraft), 10, R.drawable.staxxcraft_circle_avatar_50, R.drawable.staxxcraft_circle_avatar_50, "bysTaXx", "UURTOI5zhwFU-1eooSzgHAHw", "Bystaxx", false, true, "bysTaXx", "UCRTOI5zhwFU-1eooSzgHAHw", "staxxcraft_circle_avatar_50");
        SubscribedChannel staxx = new SubscribedChannel(context.getString(R.string.list_Staxx), 11, R.drawable.staxx_circle_avatar_50, R.drawable.staxx_circle_avatar_50, "bysTaXx", "UUcfUAgCv_13Y7FyMCQ4rPYw", "Bystaxx", false, true, "bysTaXx", "UCcfUAgCv_13Y7FyMCQ4rPYw", "staxx_circle_avatar_50");
        // The fifth arguments of entries 12 and 13 differ, yet both entries pass the same seventh
        // and tenth arguments. Shared values in one position do not imply shared values in the
        // others.
        SubscribedChannel luzugames = new SubscribedChannel(context.getString(R.string.list_LuzuGames), 12, R.drawable.luzu_circle_avatar_50, R.drawable.luzu_circle_avatar_50, "luzugames", "UUHkh8YFg0l4tkY6_zvzdd5w", "Luzu", false, true, "Luzuvlogs", "UCHkh8YFg0l4tkY6_zvzdd5w", "luzu_circle_avatar_50");
        SubscribedChannel luzuvlogs = new SubscribedChannel(context.getString(R.string.list_LuzuVlogs), 13, R.drawable.luzuvlogs_circle_avatar_50, R.drawable.luzuvlogs_circle_avatar_50, "luzuvlogs", "UUaAmm2B5NqvhpKjIw0AWyuw", "Luzu", false, true, "Luzuvlogs", "UCaAmm2B5NqvhpKjIw0AWyuw", "luzuvlogs_circle_avatar_50");
        SubscribedChannel wismichu = new SubscribedChannel(context.getString(R.string.list_Wismichu), 14, R.drawable.wismichu_circle_avatar_50, R.drawable.wismichu_circle_avatar_50, "Wismichu", "UUsmx517WjzoyFuC17DGVt1A", "Wismichu", false, true, "Wismichu", "UCsmx517WjzoyFuC17DGVt1A", "wismichu_circle_avatar_50");
        SubscribedChannel giorgio = new SubscribedChannel(context.getString(R.string.list_Giorgio), 15, R.drawable.giorgio_circle_avatar_50, R.drawable.giorgio_circle_avatar_50, "jordiwild", "UUDZsyOkn-WTiTwgAvZSQ_cg", "Giorgio", false, true, "jordiwild8", "UCDZsyOkn-WTiTwgAvZSQ_cg", "giorgio_circle_avatar_50");
        SubscribedChannel auronplay = new SubscribedChannel(context.getString(R.string.list_Auronplay), 16, R.drawable.auronplay_circle_avatar_50, R.drawable.auronplay_circle_avatar_50, "auronplay", "UUyQqzYXQBUWgBTn4pw_fFSQ", "Auronplay", false, true, "auronplay", "UCyQqzYXQBUWgBTn4pw_fFSQ", "auronplay_circle_avatar_50");
        SubscribedChannel nexxuzhd = new SubscribedChannel(context.getString(R.string.list_Nexxuzhd), 17, R.drawable.nexxuzhd_circle_avatar_50, R.drawable.nexxuzhd_circle_avatar_50, "NexxuzHD", "UUWSuUgXtU4wgg_L7mE0_0lQ", "Nexxuzhd", false, true, "nexxuzofficial", "UCWSuUgXtU4wgg_L7mE0_0lQ", "nexxuzhd_circle_avatar_50");
        SubscribedChannel nexxuzworld = new SubscribedChannel(context.getString(R.string.list_NexxuzWorld), 18, R.drawable.nexxuz_world_circle_avatar_50, R.drawable.nexxuz_world_circle_avatar_50, "NexxuzHD", "UUggHFGmLDDStxyM-uy9DYnQ", "Nexxuzhd", false, true, "nexxuzofficial", "UCggHFGmLDDStxyM-uy9DYnQ", "nexxuz_world_circle_avatar_50");
        SubscribedChannel sarinha = new SubscribedChannel(context.getString(R.string.list_Sarinha), 19, R.drawable.sarinha_circle_avatar_50, R.drawable.sarinha_circle_avatar_50, "sarinha_3", "UUgGrarbCLJIImS-sVr8SnkA", "Sarinha", false, false, "", "UCgGrarbCLJIImS-sVr8SnkA", "sarinha_circle_avatar_50");
        SubscribedChannel danirep = new SubscribedChannel(context.getString(R.string.list_Danirep), 20, R.drawable.danirep_circle_avatar_50, R.drawable.danirep_circle_avatar_50, "danirep", "UUHIwQiZhIn6fm5b_IilqBbQ", "Danirep", false, true, "danireprep", "UCHIwQiZhIn6fm5b_IilqBbQ", "danirep_circle_avatar_50");
        SubscribedChannel thegrefg = new SubscribedChannel(context.getString(R.string.list_Thegrefg), 21, R.drawable.thegrefg_circle_avatar_50, R.drawable.thegrefg_circle_avatar_50, "thegrefgyt", "UUCEmjNPpJYhGDgaEqeeA4HA", "Thegrefg", false, true, "grefg_official", "UCCEmjNPpJYhGDgaEqeeA4HA", "thegrefg_circle_avatar_50");
        SubscribedChannel alphasniper97 = new SubscribedChannel(context.getString(R.string.list_AlphaSniper97), 22, R.drawable.alphasniper97_circle_avatar_50, R.drawable.alphasniper97_circle_avatar_50, "Alphasniper97", "UUTh7LxBX092Ont5OwfLjeAg", "Alphasniper97", false, true, "alphasniper_yt", "UCTh7LxBX092Ont5OwfLjeAg", "alphasniper97_circle_avatar_50");
        SubscribedChannel josemicod5 = new SubscribedChannel(context.getString(R.string.list_Josemicod5), 23, R.drawable.josemicod5_circle_avatar_50, R.drawable.josemicod5_circle_avatar_50, "JOSEMICOD5", "UUC9C7f7195XTEqErm0bd9fA", "Josemicod5", false, true, "josemicod5", "UCC9C7f7195XTEqErm0bd9fA", "josemicod5_circle_avatar_50");
        SubscribedChannel cheeto = new SubscribedChannel(context.getString(R.string.list_Cheeto), 24, R.drawable.cheeto_circle_avatar_50, R.drawable.cheeto_circle_avatar_50, "srcheeto", "UU5cVsohNhl8CS2gncqN5JzQ", "Cheeto", false, false, "", "UC5cVsohNhl8CS2gncqN5JzQ", "cheeto_circle_avatar_50");
        SubscribedChannel alexelcapo = new SubscribedChannel(context.getString(R.string.list_Alexelcapo), 25, R.drawable.alexelcapo_circle_avatar_50, R.drawable.alexelcapo_circle_avatar_50, "evilafm", "UUdRx6BjmUwdP7pfGIYPRHaQ", "Alexelcapo", false, false, "", "UCdRx6BjmUwdP7pfGIYPRHaQ", "alexelcapo_circle_avatar_50");
        SubscribedChannel chincheto = new SubscribedChannel(context.getString(R.string.list_Chincheto), 26, R.drawable.chincheto_circle_avatar_50, R.drawable.chincheto_circle_avatar_50, "chincheto77", "UULdwlBhTSx6FbJouuCuEiTg", "Chincheto", false, false, "", "UCLdwlBhTSx6FbJouuCuEiTg", "chincheto_circle_avatar_50");
        SubscribedChannel tonacho = new SubscribedChannel(context.getString(R.string.list_Tonacho), 27, R.drawable.tonacho_circle_avatar_50, R.drawable.tonacho_circle_avatar_50, "tonacho", "UUGplclmNmk8heP5HQbhzQng", "Tonacho", false, false, "", "UCGplclmNmk8heP5HQbhzQng", "tonacho_circle_avatar_50");
        SubscribedChannel loulogio = new SubscribedChannel(context.getString(R.string.list_Loulogio), 28, R.drawable.loulogio_circle_avatar_50, R.drawable.loulogio_circle_avatar_50, "loulogio_pi", "UUAqznKuq5g6a0a8nRDXaXPA", "Loulogio", false, false, "", "UCAqznKuq5g6a0a8nRDXaXPA", "loulogio_circle_avatar_50");
        SubscribedChannel dalasreview = new SubscribedChannel(context.getString(R.string.list_DalasReview), 29, R.drawable.dalasreview_circle_avatar_50, R.drawable.dalasreview_circle_avatar_50, "DalasReview", "UUgRr2pZaGeaZVN6LfbvQk9w", "Empty", false, true, "dalasito", "UCgRr2pZaGeaZVN6LfbvQk9w", "dalasreview_circle_avatar_50");
        // Entry 30 is the only one whose eighth argument is true; the other 43 entries pass false
        // there.
        SubscribedChannel whathegame = new SubscribedChannel(context.getString(R.string.list_WhaTheGame), 30, R.drawable.whathegame_circle_avatar_50, R.drawable.whathegame_circle_avatar_50, "DalasReview", "UULQY5Ay7yWcKfdAg9Cg-y5w", "Empty", true, true, "dalasito", "UCLQY5Ay7yWcKfdAg9Cg-y5w", "whathegame_circle_avatar_50");
        SubscribedChannel miare = new SubscribedChannel(context.getString(R.string.list_Miare), 31, R.drawable.miare_circle_avatar_50, R.drawable.miare_circle_avatar_50, "MIAREsproject", "UU9oxQRj2Ozqz_Dvk3zPeuuw", "Empty", false, true, "miare_love", "UC9oxQRj2Ozqz_Dvk3zPeuuw", "miare_circle_avatar_50");
        SubscribedChannel gona89 = new SubscribedChannel(context.getString(R.string.list_Gona89), 32, R.drawable.gona89_circle_avatar_50, R.drawable.gona89_circle_avatar_50, "GonaInLive", "UUVrrU-Z0cxcVIX9uq40LoqA", "Empty", false, false, "", "UCVrrU-Z0cxcVIX9uq40LoqA", "gona89_circle_avatar_50");
        SubscribedChannel luh = new SubscribedChannel(context.getString(R.string.list_Luh), 33, R.drawable.luh_circle_avatar_50, R.drawable.luh_circle_avatar_50, "HDluh", "UU71kKpUN9OQMl_HivC19A_g", "Empty", false, false, "", "UC71kKpUN9OQMl_HivC19A_g", "luh_circle_avatar_50");
        SubscribedChannel lunadangelis = new SubscribedChannel(context.getString(R.string.list_LunaDangelis), 34, R.drawable.lunadangelis_circle_avatar_50, R.drawable.lunadangelis_circle_avatar_50, "Dangelisa", "UUZTXWjdhYPJtOML1RQWLigw", "Empty", false, true, "lunadangelis4", "UCZTXWjdhYPJtOML1RQWLigw", "lunadangelis_circle_avatar_50");
        SubscribedChannel zarcortgame = new SubscribedChannel(context.getString(R.string.list_ZarcortGame), 35, R.drawable.zarcortgame_circle_avatar_50, R.drawable.zarcortgame_circle_avatar_50, "ZarcortGame", "UUE3qZH8ltYwmQDmm5uinPXw", "Empty", false, false, "", "UCE3qZH8ltYwmQDmm5uinPXw", "zarcortgame_circle_avatar_50");
        SubscribedChannel zarcortplay = new SubscribedChannel(context.getString(R.string.list_ZarcortPlay), 36, R.drawable.zarcortplay_circle_avatar_50, R.drawable.zarcortplay_circle_avatar_50, "ZarcortGame", "UUq3cagnXJfeqQi0CPVHpqSg", "Empty", false, false, "", "UCq3cagnXJfeqQi0CPVHpqSg", "zarcortplay_circle_avatar_50");
        SubscribedChannel kronnomc = new SubscribedChannel(context.getString(R.string.list_Kronnomc), 37, R.drawable.kronnomc_circle_avatar_50, R.drawable.kronnomc_circle_avatar_50, "Kronnomc", "UU9MlhVnLZ9DuazKD81Rjudw", "Empty", false, true, "kronnomc", "UC9MlhVnLZ9DuazKD81Rjudw", "kronnomc_circle_avatar_50");
        SubscribedChannel bersgamer = new SubscribedChannel(context.getString(R.string.list_BersGamer), 38, R.drawable.bersgamer_circle_avatar_50, R.drawable.bersgamer_circle_avatar_50, "bersgamer", "UUKVBGsCF9uitjUg-R3nMRpw", "Empty", false, true, "bersitshere", "UCKVBGsCF9uitjUg-R3nMRpw", "bersgamer_circle_avatar_50");
        SubscribedChannel elchurches = new SubscribedChannel(context.getString(R.string.list_ElChurches), 39, R.drawable.elchurches_circle_avatar_50, R.drawable.elchurches_circle_avatar_50, "ElChurchesYT", "UU3MkSLMRz4KzhsjPUtBtPdg", "Empty", false, true, "elchurchesoficial", "UC3MkSLMRz4KzhsjPUtBtPdg", "elchurches_circle_avatar_50");
        SubscribedChannel folagor03 = new SubscribedChannel(context.getString(R.string.list_Folagor03), 40, R.drawable.folagor03_circle_avatar_50, R.drawable.folagor03_circle_avatar_50, "FolagoR", "UUYcdw2wL6W6iGBKZgGK_Hjw", "Empty", false, false, "", "UCYcdw2wL6W6iGBKZgGK_Hjw", "folagor03_circle_avatar_50");
        // This entry's drawable lacks the "_50" suffix used by most entries above. Its final
        // string follows that shorter resource name, so the string-to-resource match still holds.
        SubscribedChannel celopan = new SubscribedChannel(context.getString(R.string.list_Celopan), 41, R.drawable.celopan_circle_avatar, R.drawable.celopan_circle_avatar, "CelopanYT", "UUJk-zAXBZFQVGUij9b6xz8Q", "Empty", false, true, "celopan", "UCJk-zAXBZFQVGUij9b6xz8Q", "celopan_circle_avatar");
        // The last two entries pass their display names as literals rather than string resources.
        // Unlike the entries above, their names are stored the same way whatever the device
        // language is.
        SubscribedChannel thealvaro845 = new SubscribedChannel("TheAlvaro845", 42, R.drawable.thealvaro845_avatar, R.drawable.thealvaro845_avatar, "Alvaro845", "UU-wZqFr9B3gdbToNtdKWkrA", "Empty", false, true, "Alvaro845", "UC-wZqFr9B3gdbToNtdKWkrA", "thealvaro845_avatar");
        SubscribedChannel byviruzz = new SubscribedChannel("ByViruZz", 43, R.drawable.byviruzz_avatar, R.drawable.byviruzz_avatar, "byViruZz", "UUvGiJYBPgVP7W1ypE3DKOqA", "Empty", false, true, "victormelida", "UCvGiJYBPgVP7W1ypE3DKOqA", "byviruzz_avatar");

        // A Realm instance is tied to the thread that opened it. The count, the transaction and
        // the commit below must all run on this same thread, as they do in this method.
        Realm objectStore = Realm.getInstance(context);

        // Counts every stored SubscribedChannel, not only the defaults, so one row of any origin
        // is enough to skip seeding. With 0 rows the branch runs and 44 rows are written. With 1
        // row nothing is written and the count stays 1. If all rows are later removed, the next
        // call writes the full list again.
        long cantidad = objectStore.where(SubscribedChannel.class).count();
        if (cantidad == 0) {
            // Realm only accepts writes inside an open transaction. Putting all 44 copies in one
            // transaction means other readers see none of the defaults until the commit, then all
            // of them together. The objects above were built outside any transaction, which Realm
            // allows because objects created with new stay unmanaged until they are copied in.
            objectStore.beginTransaction();

            // copyToRealm stores a managed copy and returns it, and that return value is dropped
            // here. The local variables keep pointing at the unmanaged originals, so changing them
            // after this line would not alter the stored rows.
            objectStore.copyToRealm(elrubius);
            objectStore.copyToRealm(vegetta);
            objectStore.copyToRealm(fernanfloo);
            objectStore.copyToRealm(holasoygerman);
            objectStore.copyToRealm(juegagerman);
            objectStore.copyToRealm(thewillyrex);
            objectStore.copyToRealm(willyrex);
            objectStore.copyToRealm(alexby);
            objectStore.copyToRealm(town);
            objectStore.copyToRealm(mangel);
            objectStore.copyToRealm(staxxcraft);
            objectStore.copyToRealm(staxx);
            objectStore.copyToRealm(luzugames);
            objectStore.copyToRealm(luzuvlogs);
            objectStore.copyToRealm(wismichu);
            objectStore.copyToRealm(giorgio);
            objectStore.copyToRealm(auronplay);
            objectStore.copyToRealm(nexxuzhd);
            // The copy order follows the declaration order above. The second constructor argument
            // therefore rises by one with each call, from 0 at the first copy to 43 at the last.
            objectStore.copyToRealm(nexxuzworld);
            objectStore.copyToRealm(sarinha);
            objectStore.copyToRealm(danirep);
            objectStore.copyToRealm(thegrefg);
            objectStore.copyToRealm(alphasniper97);
            objectStore.copyToRealm(josemicod5);
            objectStore.copyToRealm(cheeto);
            objectStore.copyToRealm(alexelcapo);
            objectStore.copyToRealm(chincheto);
            objectStore.copyToRealm(tonacho);
            objectStore.copyToRealm(loulogio);
            objectStore.copyToRealm(dalasreview);
            // Entries 29 and 30 are copied one after the other. The stored rows keep the matching
            // fifth and tenth values described at their declarations.
            objectStore.copyToRealm(whathegame);
            objectStore.copyToRealm(miare);
            objectStore.copyToRealm(gona89);
            objectStore.copyToRealm(luh);
            objectStore.copyToRealm(lunadangelis);
            objectStore.copyToRealm(zarcortgame);
            objectStore.copyToRealm(zarcortplay);
            objectStore.copyToRealm(kronnomc);
            objectStore.copyToRealm(bersgamer);
            objectStore.copyToRealm(elchurches);
            objectStore.copyToRealm(folagor03);
            // Entry 41 is copied here even though its image resource is named differently from
            // most entries; the copy step does not depend on the drawable name.
            objectStore.copyToRealm(celopan);
            objectStore.copyToRealm(thealvaro845);
            // Adding a default channel needs both a declaration above and a copyToRealm call here,
            // with 44 as its second argument. An object that is declared but not copied is built
            // on every call and then discarded without being stored.
            objectStore.copyToRealm(byviruzz);

            // Committing writes all 44 rows at once. After this returns, the count above reads 44,
            // so later calls take the skipped branch and leave the stored rows untouched.
            objectStore.commitTransaction();
        }
    }
}
