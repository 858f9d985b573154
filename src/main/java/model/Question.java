/*
 * Holds one question as plain fields with getters and setters and no checks; each field stays null
 * until set, and review starts at 0.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * One stored question: its text, options, correct answer prefix, the user's answer prefix ("" when
 * unanswered), rationale, chapter and review value. Serializable, so it can travel in a Bundle.
 */
public class Question implements Serializable {

    private String question;
    /**
     * Holds the given list as it is passed in.
     */
    private List<String> options;
    /**
     * TakeTestActivity sets this from column 8 of the bank row.
     */
    private String answer;
    private String userAnswer;
    private String rationale;
    private String chapterNumber;
    private String chapterName;
    /**
     * An int that starts at 0 until setReview is called.
     */
    private int review;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }
}
