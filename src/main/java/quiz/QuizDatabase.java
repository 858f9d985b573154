/*
 * Keeps quiz questions in one SQLite table and converts between rows and Question objects.
 * insertQuestion flattens the option list into one "::::"-joined text column, and every read path
 * splits it back with splitOptions, so both must keep the same separator. The chapter query, the
 * full scan and the id lookup each copy the same columns into a new Question. updateUserAnswer
 * changes only the user_answer column of one row. onUpgrade drops and recreates the table, so
 * stored rows are lost when the version rises.
 */
package quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Question;

public class QuizDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DHs";
    /**
     * Raising this runs onUpgrade on existing installs, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TBL_TESTS = "test_table";

    private static final String KEY_ID = "id";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_USERANSWER = "user_answer";
    private static final String KEY_RATIONALE = "rationale";
    private static final String KEY_CHAPNUM = "chapter_number";
    private static final String KEY_CHAPNAME = "chapter_name";
    private static final String KEY_REVIEW = "review";

    public QuizDatabase(Context context){super(context, DATABASE_NAME, null, DATABASE_VERSION);}

    // options are stored as one string joined with "::::"
    public static List<String> splitOptions(String encodedStringItems){
        // Example: "A::::B::::C" gives [A, B, C]; String.split drops trailing empty strings, so
        // "A::::" gives [A], and an option containing "::::" comes back as two. The list from
        // Arrays.asList is fixed-size, so add or remove throw UnsupportedOperationException, and a
        // null column throws NullPointerException.
        return Arrays.asList(encodedStringItems.split("::::"));
    }

    //adding question
    public void insertQuestion(Question question){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUESTION,question.getQuestion());
        values.put(KEY_OPTIONS,String.join("::::", question.getOptions()));
        values.put(KEY_ANSWER,question.getAnswer());
        values.put(KEY_USERANSWER,question.getUserAnswer());
        values.put(KEY_REVIEW,question.getReview());
        values.put(KEY_RATIONALE,question.getRationale());
        values.put(KEY_CHAPNUM,question.getChapterNumber());
        values.put(KEY_CHAPNAME,question.getChapterName());

        // The id column is not set, so SQLite assigns the next row id for the INTEGER PRIMARY KEY.
        db.insert(TBL_TESTS,null,values);
        db.close();

    }

    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so later inserts need no onCreate.
        db.execSQL("delete from " + TBL_TESTS);
        db.close();
    }

    public List<Question> getQuestionsByChapter(String chapterNumber){
        List<Question> questionList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM "+ TBL_TESTS+" WHERE "
                + KEY_CHAPNUM +"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The chapter number is bound as a parameter and compared with the TEXT column as text.
        Cursor cursor = db.rawQuery(selectQuery,new String[]{chapterNumber});
        // moveToFirst returns false on an empty result, so no row is read and an empty list comes
        // back.
        if(cursor.moveToFirst()){
            do{
                //PUT VALUES IN QUESTION MODEL CLASS AND THEN ADD THE MODEL TO LIST
                Question qObj = new Question();
                // The id column is not copied into the Question, here or in the other read
                // methods.
                qObj.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow(KEY_QUESTION)));
                qObj.setOptions(splitOptions(cursor.getString(cursor.getColumnIndexOrThrow(KEY_OPTIONS))));
                qObj.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ANSWER)));
                qObj.setUserAnswer(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERANSWER)));
                qObj.setRationale(cursor.getString(cursor.getColumnIndexOrThrow(KEY_RATIONALE)));
                qObj.setChapterNumber(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHAPNUM)));
                qObj.setChapterName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHAPNAME)));
                qObj.setReview(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REVIEW)));
                questionList.add(qObj);
            }while(cursor.moveToNext());
        }
        cursor.close();

        return questionList;
    }

    public List<Question> getAllQuestions(){
        List<Question> questionList = new ArrayList<>();
        // Same row mapping as getQuestionsByChapter, over every row with no WHERE clause.
        String selectQuery = "SELECT  * FROM "+ TBL_TESTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        if(cursor.moveToFirst()){
            do{
                //PUT VALUES IN QUESTION MODEL CLASS AND THEN ADD THE MODEL TO ARRAYLIST
                Question qObj = new Question();
                qObj.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow(KEY_QUESTION)));
                qObj.setOptions(splitOptions(cursor.getString(cursor.getColumnIndexOrThrow(KEY_OPTIONS))));
                qObj.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ANSWER)));
                qObj.setUserAnswer(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERANSWER)));
                qObj.setRationale(cursor.getString(cursor.getColumnIndexOrThrow(KEY_RATIONALE)));
                qObj.setChapterNumber(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHAPNUM)));
                qObj.setChapterName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHAPNAME)));
                qObj.setReview(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REVIEW)));
                questionList.add(qObj);
            }while(cursor.moveToNext());
        }
        cursor.close();

        return questionList;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // id as INTEGER PRIMARY KEY becomes the table's row id; reads look columns up by name, so
        // their order here doesn't affect the mapping.
        String CREATE_TBL_TEST = "CREATE TABLE "+TBL_TESTS
                +"("
                +KEY_ID+" INTEGER PRIMARY KEY,"
                +KEY_QUESTION+" TEXT,"
                +KEY_OPTIONS+" TEXT,"
                +KEY_ANSWER+" TEXT,"
                +KEY_USERANSWER+" TEXT,"
                +KEY_RATIONALE+" TEXT,"
                +KEY_CHAPNUM+" TEXT,"
                +KEY_CHAPNAME+" TEXT,"
                +KEY_REVIEW+" INTEGER"
                +")";

        sqLiteDatabase.execSQL(CREATE_TBL_TEST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TBL_TESTS);
        onCreate(sqLiteDatabase);
    }

    public Question getQuestionById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection order doesn't matter, since every column is read by name through
        // getColumnIndexOrThrow.
        Cursor c = db.query(TBL_TESTS,
                new String[]{KEY_ID,KEY_QUESTION,KEY_OPTIONS,KEY_ANSWER,KEY_USERANSWER,KEY_RATIONALE,KEY_REVIEW,KEY_CHAPNUM,KEY_CHAPNAME},
                 KEY_ID + "=?", new String[]{String.valueOf(id)}, null,null,null,null);
        if(c != null){
            c.moveToFirst();
        }
        Question question = new Question();
        question.setQuestion(c.getString(c.getColumnIndexOrThrow(KEY_QUESTION)));
        question.setOptions(splitOptions(c.getString(c.getColumnIndexOrThrow(KEY_OPTIONS))));
        question.setAnswer(c.getString(c.getColumnIndexOrThrow(KEY_ANSWER)));
        question.setUserAnswer(c.getString(c.getColumnIndexOrThrow(KEY_USERANSWER)));
        question.setRationale(c.getString(c.getColumnIndexOrThrow(KEY_RATIONALE)));
        question.setReview(c.getInt(c.getColumnIndexOrThrow(KEY_REVIEW)));
        question.setChapterNumber(c.getString(c.getColumnIndexOrThrow(KEY_CHAPNUM)));
        question.setChapterName(c.getString(c.getColumnIndexOrThrow(KEY_CHAPNAME)));
        c.close();
        return question;
    }

    public int updateUserAnswer(int questionId,String userAnswerText){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERANSWER,userAnswerText);
        // Returns the number of rows changed: 1 when a row has that id, 0 when none does, since id
        // is the primary key.
        return db.update(TBL_TESTS,values,KEY_ID+" = ?",new String[]{String.valueOf(questionId)});
    }

}
