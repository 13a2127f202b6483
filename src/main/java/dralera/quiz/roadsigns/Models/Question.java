/*
 * Holds one quiz question with its expected answer and type, plus the player's progress on it. The
 * chosen answer and the right/wrong code can both be set after construction.
 */
package dralera.quiz.roadsigns.Models;

import java.io.Serializable;

public class Question implements Serializable {

    String answer, question, type;
    /**
     * How the question was answered: 0 not yet, 1 right, 2 wrong.
     */
    int correct_answer;
    String your_answer;

    public Question(String answer, String question, int correct_answer, String your_answer, String type) {
        this.answer = answer;
        this.question = question;
        this.your_answer = your_answer;
        this.type = type;
        this.correct_answer = correct_answer;
    }

    /**
     * Expects 0, 1 or 2, as described on the field; any other value is stored unchecked.
     */
    public void setCorrect_answer(int correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setYour_answer(String your_answer) {
        this.your_answer = your_answer;
    }

    public int getCorrect_answer() {
        return correct_answer;
    }

    public String getYour_answer() {
        return your_answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

}
