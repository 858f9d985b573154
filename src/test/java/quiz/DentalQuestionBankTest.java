package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class DentalQuestionBankTest {

    /** QuestionFragment reads options up to the first short entry and finds the answer by prefix. */
    @Test
    public void everyChapterRowHasFourOptionsOneOfThemTheAnswerAndARationale() {
        DentalQuestionBank bank = DentalQuestionBank.getInstance();
        List<List<String[]>> chapters = Arrays.asList(bank.buildQuestions(), bank.getQuestions(),
                bank.buildQuestions2(), bank.buildQuestions3(), bank.buildQuestions4(),
                bank.getChapter6Questions(), bank.getChapter7Questions(), bank.getQuestions2(),
                bank.buildQuestions5(), bank.getChapter10Questions(), bank.getChapter11Questions(),
                bank.loadQuestions());
        Set<String> questions = new HashSet<>();
        for (List<String[]> rows : chapters) {
            assertFalse(rows.isEmpty());
            for (String[] row : rows) {
                assertEquals(10, row.length);
                assertTrue(row[0], questions.add(row[0]));
                for (int i = 1; i <= 4; i++) {
                    assertTrue(row[i], row[i].startsWith("ABCD".charAt(i - 1) + ". ") && row[i].length() > 3);
                }
                assertTrue(row[5].length() <= 3);
                assertTrue(row[0], row[8].matches("[A-D]\\."));
                assertFalse(row[9].isEmpty());
            }
        }
    }
}
