/*
 * Holds one quiz category's display data and unlock data as strings, plus a lock flag. It is
 * Serializable so it can be passed whole between components. Its only mutation is unlock, which
 * clears the flag.
 */
package dralera.quiz.roadsigns.Models;

import java.io.Serializable;

public class Category implements Serializable {

    String name;
    String image;
    String questions_per_quiz;
    String coins_to_unlock;
    String class_name;
    boolean is_locked;
    String total_questions;

    public Category(String name, String image, String questions_per_quiz, String coins_to_unlock, String class_name, boolean is_locked, String total_questions) {
        this.name = name;
        this.image = image;
        this.questions_per_quiz = questions_per_quiz;
        this.coins_to_unlock = coins_to_unlock;
        this.class_name = class_name;
        this.is_locked = is_locked;
        this.total_questions = total_questions;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Parses the stored string on every call. Throws NumberFormatException when the string is null
     * or not a decimal integer; for example, "10" gives 10.
     */
    public int getQuestions_per_quiz() {
        return Integer.valueOf(questions_per_quiz);
    }

    public String getCoins_to_unlock() {
        return coins_to_unlock;
    }

    public String getClass_name() {
        return class_name;
    }

    public boolean getIsLocked() {
        return is_locked;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public void unlock() {
        this.is_locked = false;
    }
}
