package app.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files

/** The backend stand-in's data files plus a 35-episode second season (id 42) of anime 4, in a temp copy. */
fun backendDataWithLongSeason(): File {
    val dir = Files.createTempDirectory("backend").toFile()
    // The source path is relative, so it resolves against the test's working directory.
    File("stubs/backend/data").copyRecursively(dir)
    val file = File(dir, "catalogue.json")
    val catalogue = JsonParser.parseString(file.readText()).asJsonObject
    // first throws NoSuchElementException if no media has id 4.
    val anime = catalogue.getAsJsonArray("media").map { it.asJsonObject }.first { it["id"].asInt == 4 }
    anime.getAsJsonArray("seasons").add(JsonObject().apply {
        addProperty("id", 42); addProperty("name", "Season 2"); addProperty("season_number", 2)
        add("episodes", JsonArray().apply {
            for (n in 1..35) add(JsonObject().apply {
                // Episode ids run from 4201 to 4235, with episode numbers 1 to 35.
                addProperty("id", 4200 + n); addProperty("name", "Part $n"); addProperty("episode_number", n)
            })
        })
    })
    file.writeText(catalogue.toString())
    return dir
}
