/*
 * Builds guess-the-idiom questions from an idiom list read once from assets: a key character
 * shared by at least two idioms, two idioms containing it, and a shuffled set of distinct option
 * characters. Callers pick the key with getRandomAnswerKey(Context), then pass it to
 * getRandom2Idioms and to the options overload. Each call rescans the cached list, since words and
 * idiomsWith rebuild their results every time.
 */
package com.lorveno.work.app.guessidiom;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * 猜成语的题目: 成语表在 assets/idioms.json. 一道题是含同一个字(答案字)的两条成语,
 * 答案字处留空, 选项是几个不同的字, 其中一个是答案字
 */
public class GuessIdiomHelper {

    /**
     * Lazily created instance shared by all callers through get.
     */
    private static GuessIdiomHelper helper;
    private final Random random = new Random();
    private List<String> idioms;

    public static synchronized GuessIdiomHelper get() {
        if (helper == null) {
            helper = new GuessIdiomHelper();
        }
        return helper;
    }

    /**
     * 随机一个答案字: 至少出现在两条成语里的字
     */
    public String getRandomAnswerKey(Context context) {
        // Scans every distinct character against every idiom; if no character appears in two
        // idioms the list stays empty and nextInt(0) throws.
        List<String> keys = new ArrayList<>();
        for (String word : words(context)) {
            if (idiomsWith(context, word).size() >= 2) {
                keys.add(word);
            }
        }
        return keys.get(random.nextInt(keys.size()));
    }

    /**
     * 含答案字的两条不同成语, 不足两条时为 null
     */
    public List<String> getRandom2Idioms(Context context, String key) {
        List<String> list = idiomsWith(context, key);
        if (list.size() < 2) {
            return null;
        }
        // Shuffling the fresh list from idiomsWith leaves the order of the cached idioms
        // untouched.
        Collections.shuffle(list, random);
        return new ArrayList<>(list.subList(0, 2));
    }

    /**
     * size 个不同的字做选项, 答案字在其中随机的位置
     */
    public List<String> getRandomAnswerKey(String key, Context context, int size) {
        boolean hasKey = !TextUtils.isEmpty(key);
        List<String> words = words(context);
        // Removing the key keeps it from appearing twice; an empty key matches no single-character
        // word, so nothing is removed.
        words.remove(key);
        Collections.shuffle(words, random);
        // Example: size 4 with key 马 copies 3 shuffled other characters, then inserts 马 at index
        // nextInt(4), 0 to 3, so every slot is possible; fewer distinct characters than needed
        // makes subList throw.
        List<String> choices = new ArrayList<>(words.subList(0, hasKey ? size - 1 : size));
        if (hasKey) {
            choices.add(random.nextInt(size), key);
        }
        return choices;
    }

    /**
     * size 个随机的不同的字
     */
    public List<String> getRandomAnswerKey(Context context, int size) {
        return getRandomAnswerKey("", context, size);
    }

    private List<String> idiomsWith(Context context, String word) {
        List<String> list = new ArrayList<>();
        for (String idiom : idioms(context)) {
            if (idiom.contains(word)) {
                list.add(idiom);
            }
        }
        return list;
    }

    /** 成语表里所有不同的字 */
    private List<String> words(Context context) {
        // LinkedHashSet drops repeated characters while keeping first-seen order.
        LinkedHashSet<String> words = new LinkedHashSet<>();
        for (String idiom : idioms(context)) {
            for (char c : idiom.toCharArray()) {
                words.add(String.valueOf(c));
            }
        }
        return new ArrayList<>(words);
    }

    private synchronized List<String> idioms(Context context) {
        if (idioms == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("idioms.json"), StandardCharsets.UTF_8)) {
                idioms = new Gson().fromJson(reader, new TypeToken<List<String>>() {
                }.getType());
            } catch (IOException e) {
                // A missing asset becomes an unchecked error, so no question can be built without
                // it.
                throw new IllegalStateException("idioms.json is missing", e);
            }
        }
        return idioms;
    }
}
