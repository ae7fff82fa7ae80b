/*
 * Keeps a local SQLite table of race records, with every column stored as text, and maps its rows
 * to and from clsNewRaceQuery objects. An instance takes its database handle from the helper when
 * it is built and uses that handle for every later call, while the static methods create the table
 * and rebuild it on upgrade. A list of races is written in one transaction. Several queries select
 * rows by the sport_list marker ('0', '1' or '2') or by optional city, year, month and name
 * filters, and each passes its cursor to one shared reader that appends one record per row to the
 * caller's list. Update and delete methods change the marker in place or remove rows by it, and
 * after closeDb the handle stays null until cls_OpenDB runs.
 */
package com.solnonia.sportbank.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnonia.datamodel.SportsBankData.clsMyFavorite;
import com.solnonia.datamodel.SportsBankData.clsNewRaceQuery;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

/**
 * Every query method fills a list or object that the caller passes in and returns nothing, so an
 * empty result leaves the caller's container as it was.
 */
public class SqlTable_SportBank_Race {
    
    /**
     * The table and column names are shared by the create, insert, query and reader code, so one
     * change here reaches every statement. A table that already exists keeps its old column names
     * until onUpgrade drops it and creates it again.
     */
    public static String TABLE_RACE                         = "table_race";
    public static String ITEM_RACEID                        = "race_Id";
    public static String ITEM_NAME                          = "name";
    public static String ITEM_RACEGUID                      = "racegu_id";
    public static String ITEM_SOURCEID                      = "source_id";
    public static String ITEM_SOURCE                        = "source";
    public static String ITEM_RACEDATETIME                  = "race_datetime";
    public static String ITEM_COUNTRY                       = "country";
    public static String ITEM_CITY                          = "city";
    public static String ITEM_YEAR                          = "year";
    public static String ITEM_MONTH                         = "month";
    public static String ITEM_RACEIMAGE                     = "race_image";
    public static String ITEM_REGISTERSTARTDATETIME         = "register_start_datetime";
    public static String ITEM_REGISTERENDDATETIME           = "register_end_datetime";
    public static String ITEM_LOCATION                      = "location";
    public static String ITEM_DESCRIPTION                   = "description";
    public static String ITEM_OFFICIALWEBLINK               = "official_web_link";
    public static String ITEM_REGULATIONLINK                = "regulation_link";
    public static String ITEM_REGISTERFEEDBACK              = "register_feed_back";
    public static String ITEM_REGISTERLINK                  = "register_link";
    public static String ITEM_GROUPS                        = "groups";
    public static String ITEM_REGISTEROK                    = "registerok";
    public static String ITEM_SPORTSTYPE                    = "sports_type";
    public static String ITEM_SPORTLIST                     = "sport_list";
    public static String ITEM_TYPE                          = "type";
    public static String ITEM_FLAG                          = "flag";
    public static String ITEM_LNG                           = "lng";
    public static String ITEM_LAT                           = "lat";
    public static String ITEM_FEE                           = "fee";
    public static String ITEM_OBJECTIVE                     = "objective";
    public static String ITEM_ROUTEID                       = "routeid";
    public static String ITEM_WEBLINK                       = "weblink";
    /**
     * Set by the constructor and cls_OpenDB and cleared by closeDb. Inserts, updates and deletes
     * run on this handle as well as queries, although it comes from getReadableDatabase.
     */
    private SQLiteDatabase m_DB                             = null;
    
    /**
     * The helper is asked for its database once here, and that handle is kept for the life of the
     * object or until closeDb.
     */
    public SqlTable_SportBank_Race(SportBank_Sql sqlHelper) {
        m_DB = sqlHelper.getReadableDatabase();
    }

    /**
     * Declares all 31 columns as TEXT with no primary key or unique constraint, so rows with the
     * same race_Id can coexist and a repeated insert of a race adds a second row. Numbers such as
     * flag, year or lat are therefore compared and sorted as strings.
     */
    public static synchronized void CreateTable(SQLiteDatabase db) {
        try{
            String sql = "CREATE TABLE " + TABLE_RACE + " ( "
                    + ITEM_RACEID                       + " TEXT , "
                    + ITEM_NAME                         + " TEXT , "
                    + ITEM_RACEGUID                     + " TEXT , "
                    + ITEM_SOURCEID                     + " TEXT , "
                    + ITEM_SOURCE                       + " TEXT , "
                    + ITEM_RACEDATETIME                 + " TEXT , "
                    + ITEM_COUNTRY                      + " TEXT , "
                    + ITEM_CITY                         + " TEXT , "
                    + ITEM_YEAR                         + " TEXT , "
                    + ITEM_MONTH                        + " TEXT , "
                    + ITEM_RACEIMAGE                    + " TEXT , "
                    + ITEM_REGISTERSTARTDATETIME        + " TEXT , "
                    + ITEM_REGISTERENDDATETIME          + " TEXT , "
                    + ITEM_LOCATION                     + " TEXT , "
                    + ITEM_DESCRIPTION                  + " TEXT , "
                    + ITEM_OFFICIALWEBLINK              + " TEXT , "
                    + ITEM_REGULATIONLINK               + " TEXT , "
                    + ITEM_REGISTERFEEDBACK             + " TEXT , "
                    + ITEM_REGISTERLINK                 + " TEXT , "
                    + ITEM_GROUPS                       + " TEXT , "
                    + ITEM_REGISTEROK                   + " TEXT , "
                    + ITEM_SPORTSTYPE                   + " TEXT , "
                    + ITEM_TYPE	                        + " TEXT , "
                    + ITEM_FLAG	                        + " TEXT , "
                    + ITEM_LNG	                        + " TEXT , "
                    + ITEM_LAT	                        + " TEXT , "
                    + ITEM_FEE                          + " TEXT , "
                    + ITEM_OBJECTIVE                    + " TEXT , "
                    + ITEM_ROUTEID                      + " TEXT , "
                    + ITEM_WEBLINK                      + " TEXT , "
                    + ITEM_SPORTLIST                    + " TEXT);";
            db.execSQL("" + sql);
        }catch(Exception e){
            // A failure such as the table already existing is logged, together with element 2 of
            // the current stack trace, and is not rethrown, so the caller carries on as if
            // creation had worked.
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
        }
    }

    /**
     * Both version numbers are ignored. Every upgrade drops the table with all its rows and then
     * builds it empty through CreateTable, which must be filled again by cls_insertData. Both
     * methods are static synchronized, so they share the class lock, and the nested call re-enters
     * it.
     */
    public static synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            String sql1 = String.format("DROP TABLE IF EXISTS %s", TABLE_RACE);
            db.execSQL(sql1);
            CreateTable(db);
        }catch(Exception e){
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
        }
    }
    
    /**
     * An empty list still opens and commits an empty transaction. A null list throws at size()
     * before beginTransaction, so the endTransaction after the catch then runs with no transaction
     * open.
     */
    public void cls_insertData( ArrayList<clsNewRaceQuery> p_ArrayList){
        try{
            int i_int_size = p_ArrayList.size();
            // All rows go in one transaction, so the list is written in one commit instead of one
            // per row. An exception stops the loop at that row, and the rows inserted before it
            // are rolled back by the block after the catch.
            m_DB.beginTransaction();

            for(int i = 0 ; i<i_int_size ; i++ ){
                clsNewRaceQuery i_race = p_ArrayList.get(i);
                // The column list names each column, so its order need not match CreateTable
                // (type, lng, lat, flag here versus type, flag, lng, lat there). What matters is
                // that the 31 placeholders and the 31 values follow this list in the same order.
                // Name, description, officialWebLink, regulationLink and registerLink are
                // converted with toString(), so a null in any of them throws, ends the loop and
                // rolls back the batch. The other fields use String.valueOf, which stores the text
                // "null" for a null reference.
                m_DB.execSQL("INSERT INTO " + TABLE_RACE+ " ( " 
                                        + ITEM_RACEID                       + "," 
                                        + ITEM_NAME                         + "," 
                                        + ITEM_RACEGUID                     + ","
                                        + ITEM_SOURCEID                     + "," 
                                        + ITEM_SOURCE                       + "," 
                                        + ITEM_RACEDATETIME                 + "," 
                                        + ITEM_COUNTRY                      + "," 
                                        + ITEM_CITY                         + "," 
                                        + ITEM_YEAR                         + "," 
                                        + ITEM_MONTH                        + "," 
                                        + ITEM_RACEIMAGE                    + "," 
                                        + ITEM_REGISTERSTARTDATETIME        + "," 
                                        + ITEM_REGISTERENDDATETIME          + "," 
                                        + ITEM_LOCATION                     + "," 
                                        + ITEM_DESCRIPTION                  + "," 
                                        + ITEM_OFFICIALWEBLINK              + "," 
                                        + ITEM_REGULATIONLINK               + "," 
                                        + ITEM_REGISTERFEEDBACK             + "," 
                                        + ITEM_REGISTERLINK                 + "," 
                                        + ITEM_GROUPS                       + "," 
                                        + ITEM_REGISTEROK                   + "," 
                                        + ITEM_SPORTSTYPE                   + "," 
                                        + ITEM_TYPE                         + "," 
                                        + ITEM_LNG                          + "," 
                                        + ITEM_LAT                          + "," 
                                        + ITEM_FLAG                         + "," 
                                        + ITEM_FEE                          + ","
                                        + ITEM_OBJECTIVE                    + "," 
                                        + ITEM_ROUTEID                      + "," 
                                        + ITEM_WEBLINK                      + "," 
                                        + ITEM_SPORTLIST                    + ") " 
                                        + "values " 
                                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                                        , new Object[]{
                                          String.valueOf(i_race.m_raceId),
                                          i_race.m_name.toString(),
                                          String.valueOf(i_race.m_raceGuid),
                                          String.valueOf(i_race.m_sourceId),
                                          String.valueOf(i_race.m_source),
                                          String.valueOf(i_race.m_raceDatetime),
                                          String.valueOf(i_race.m_country),
                                          String.valueOf(i_race.m_city),
                                          String.valueOf(i_race.m_year),
                                          String.valueOf(i_race.m_month),
                                          String.valueOf(i_race.m_raceImage),
                                          String.valueOf(i_race.m_registerStartDatetime),
                                          String.valueOf(i_race.m_registerEndDatetime),
                                          String.valueOf(i_race.m_location),
                                          i_race.m_description.toString(),
                                          i_race.m_officialWebLink.toString(),
                                          i_race.m_regulationLink.toString(),
                                          String.valueOf(i_race.m_registerFeedBack),
                                          i_race.m_registerLink.toString(),
                                          String.valueOf(i_race.m_groupsID),
                                          String.valueOf(i_race.m_registerOk),
                                          String.valueOf(i_race.m_sportsType),
                                          String.valueOf(i_race.m_type),
                                          String.valueOf(i_race.m_lng),
                                          String.valueOf(i_race.m_lat),
                                          String.valueOf(i_race.m_flag),
                                          String.valueOf(i_race.m_fee),
                                          String.valueOf(i_race.m_objective),
                                          String.valueOf(i_race.m_routeGuid),
                                          String.valueOf(i_race.m_webLink),
                                          String.valueOf(i_race.m_sport_list)
                                        });
            }
            // Reached only when every row was inserted. If this line is skipped, endTransaction
            // below rolls back everything written in this call.
            m_DB.setTransactionSuccessful();

        }catch(Exception e){
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
        }
        // Sits outside the try so the transaction is closed on success and on failure alike. It
        // commits if setTransactionSuccessful ran and otherwise rolls back.
        if(m_DB != null){
            m_DB.endTransaction();
        }
    }
    
    /**
     * Returns rows whose sport_list is '1' or '2', ordered by race_datetime as text. For this
     * order to be chronological, the stored date strings must sort that way character by
     * character.
     */
    public void cls_selectRceCalendar(ArrayList<clsNewRaceQuery> p_list) {

        Cursor cursor = m_DB.rawQuery("SELECT * FROM " + TABLE_RACE
                + " WHERE " + ITEM_SPORTLIST + "='1' OR " + ITEM_SPORTLIST + "='2'"
                + " ORDER BY " + ITEM_RACEDATETIME + " ASC"
                , null);
        // The cursor is closed after the shared reader has copied all of its rows into p_list.
        cls_getAllRceCalendar(cursor, p_list);
        if(cursor != null)
            cursor.close();
    }
    
    /**
     * p_contry is not passed on; an empty string goes in its place, so no country clause is built.
     * The base WHERE already holds a bracketed sport_list condition, which is why each filter is
     * joined with " AND ". With only the city set, the query becomes "WHERE (sport_list='1' OR
     * sport_list='2')   AND city=? ORDER BY race_datetime ASC".
     */
    public void cls_selectRceCalenderSearch(ArrayList<clsNewRaceQuery> p_list,String p_contry, String p_city, String p_year, String p_month, String p_editText ) {
        StringBuilder m_StringBuilder = new StringBuilder();
        m_StringBuilder.append("SELECT * FROM " + TABLE_RACE
                + " WHERE (" + ITEM_SPORTLIST + "='1' OR " + ITEM_SPORTLIST + "='2')  "
                );
        // The last argument false means no flag conditions are added and the result is ordered by
        // race_datetime alone.
        cls_setSearchData(m_StringBuilder,"",p_city,p_year,p_month,p_editText,p_list, " AND ",false);
    }
    
    /**
     * The base ends in a bare " WHERE ", so the joiner is empty: the first filter follows WHERE
     * directly, and when no filter is given the trailing " WHERE " is cut off so all rows are
     * returned. As in cls_selectRceCalenderSearch, an empty string replaces p_contry.
     */
    public void cls_selectRceSearch(ArrayList<clsNewRaceQuery> p_list,String p_contry, String p_city, String p_year, String p_month, String p_editText ) {
        StringBuilder m_StringBuilder = new StringBuilder();
        m_StringBuilder.append("SELECT * FROM " + TABLE_RACE
                + " WHERE " 
                );
        // The last argument true makes cls_setSearchData append flag conditions '1' to '10' after
        // the filters and order by flag and then by race_datetime.
        cls_setSearchData(m_StringBuilder,"",p_city,p_year,p_month,p_editText,p_list,"",true);
    }
    
    /**
     * Builds the same kind of filter as cls_setSearchData, but the flag conditions are added as
     * one bracketed group joined by AND. With city and year set and month empty, the query becomes
     * "WHERE city=? AND ( year=?) AND ( flag='1' OR ... OR flag='10') ORDER BY flag ASC ,
     * race_datetime ASC" with arguments [city, year].
     */
    public void cls_searchValidateTopData(ArrayList<clsNewRaceQuery> p_list,String p_contry, String p_city, String p_year, String p_month, String p_editText ) {
        // The parameter is overwritten before any use, so the country branch below is never taken,
        // and whatever the caller passes has no effect.
        p_contry = "";
        StringBuilder m_StringBuilder = new StringBuilder();
        m_StringBuilder.append("SELECT * FROM " + TABLE_RACE
                + " WHERE " 
                );
        // Always empty here. It plays the part of p_commad in cls_setSearchData: a filter that
        // comes first is appended right after " WHERE ", and the removal of the trailing WHERE
        // below always applies.
        String i_command = "";
        ArrayList<String> i_args = new ArrayList<String>();
        boolean i_boolean_isLocal = false,i_boolean_isYear = false,i_boolean_isEdit = false;
        // With a country, this clause opens a bracket that the city branch or its else branch
        // closes, giving "( country=? AND city=?)" or "( country=?)".
        if(p_contry.length() > 0 ){
            m_StringBuilder.append( i_command + " ( " + ITEM_COUNTRY + "=?" );
            i_args.add(p_contry);
            i_boolean_isLocal = true;
        }

        // i_boolean_isLocal records that a location clause was written, so every later clause
        // knows it must start with " AND ".
        if(p_city.length() > 0){
            if(i_boolean_isLocal)
                m_StringBuilder.append(" AND " +ITEM_CITY + "=?)" );
            else
                m_StringBuilder.append( i_command + ITEM_CITY + "=?" );
            i_args.add(p_city);
            i_boolean_isLocal = true;
        }else{
            if(i_boolean_isLocal)
                m_StringBuilder.append(")" );
        }

    
        // The year clause opens a bracket that the month clause closes, giving "( year=? AND
        // month=?)". Without a year, the month clause stands alone and is joined like the other
        // conditions.
        if(p_year.length() > 0 ){
            i_boolean_isYear = true;
            if(i_boolean_isLocal)
                m_StringBuilder.append(" AND ( " + ITEM_YEAR + "=?" );
            else
                m_StringBuilder.append( i_command + "( " + ITEM_YEAR + "=?" );
            i_args.add(p_year);
        }

        if(p_month.length() > 0){
            if(i_boolean_isYear)
                m_StringBuilder.append(" AND " +ITEM_MONTH + "=?)" );
            else if(i_boolean_isLocal)
                m_StringBuilder.append(" AND " + ITEM_MONTH + "=?" );
            else
                m_StringBuilder.append( i_command + ITEM_MONTH + "=?" );
            i_args.add(p_month);
            i_boolean_isYear = true;
        }else{
            if(i_boolean_isYear)
                m_StringBuilder.append(")" );
        }
    
        // The search text is wrapped in % on both sides and bound as a parameter, so any name
        // containing it matches, and quotes in the text cannot break the SQL. It is joined with
        // AND whenever a location, year or month clause came before it.
        if(p_editText.length() > 0){
            i_boolean_isEdit = true;
            if(i_boolean_isLocal || i_boolean_isYear)
                m_StringBuilder.append(" AND " + ITEM_NAME + " like ?");
            else
                m_StringBuilder.append( i_command + ITEM_NAME + " like ?" );
            i_args.add("%" + p_editText + "%");
    
        }

        // i_boolean_isYear is also set by the month branch, so a month-only filter counts as a
        // condition here.
        if(i_boolean_isYear == false && i_boolean_isLocal == false && i_boolean_isEdit == false){
            // no condition given: drop the trailing " WHERE "
            if(i_command.length() == 0){
                // " WHERE ".length() is 7, so "SELECT * FROM table_race WHERE " (31 characters) is
                // cut at index 24, leaving "SELECT * FROM table_race", which returns every row.
                int i_int_wordSize = m_StringBuilder.length() - " WHERE ".length();
                m_StringBuilder.delete(i_int_wordSize, m_StringBuilder.length());
            }
        }else{
            // Writes " AND ( flag='1' OR flag='2' ... OR flag='10')", one term for each i from 1
            // to 10, as text literals. The branch is reached only when at least one condition
            // exists, so the AND join at i == 1 is the one that runs.
            for(int i = 1 ; i <= 10;i++){
                if(i == 1){
                    if(i_boolean_isLocal || i_boolean_isYear || i_boolean_isEdit)
                        m_StringBuilder.append( " AND ( " + ITEM_FLAG + "='" + i + "'");
                    else
                        m_StringBuilder.append( i_command + "AND ( " + ITEM_FLAG + "='" + i + "'");
                }else{
                    m_StringBuilder.append( " OR "+ ITEM_FLAG + "='" + i + "'");
                }
            }
            m_StringBuilder.append(")");
        }
        // flag is TEXT, so it sorts as a string: '10' comes before '2'. Rows with equal flag are
        // then ordered by race_datetime.
        m_StringBuilder.append(" ORDER BY " + ITEM_FLAG + " ASC , " + ITEM_RACEDATETIME + " ASC");
        // i_args grows in the same order as the ? placeholders are appended (city, year, month,
        // name), and rawQuery binds them by that position, so the two must stay in step when a
        // clause is added.
        Cursor cursor = m_DB.rawQuery(m_StringBuilder.toString(), i_args.toArray(new String[i_args.size()]));
        cls_getAllRceCalendar(cursor, p_list);

        if(cursor != null)
            cursor.close();
    }
    
    /**
     * Appends the optional filters to the caller's SELECT, runs it and fills p_list. p_commad
     * joins the first clause to what is already in the builder: " AND " after a complete WHERE
     * condition, or "" after a bare " WHERE ". p_flag chooses whether flag conditions '1' to '10'
     * are added and whether the order starts with flag.
     */
    private void cls_setSearchData(StringBuilder m_StringBuilder ,String p_contry, String p_city, String p_year, String p_month, String p_editText,ArrayList<clsNewRaceQuery> p_list,String p_commad,boolean p_flag){
        ArrayList<String> i_args = new ArrayList<String>();
        boolean i_boolean_isLocal = false,i_boolean_isYear = false,i_boolean_isEdit = false;
        // Every caller passes "" for the country, so this branch and the closing bracket for it in
        // the city else branch do not run.
        if(p_contry.length() > 0 ){

            m_StringBuilder.append( p_commad + " ( " + ITEM_COUNTRY + "=?" );
            i_args.add(p_contry);
            i_boolean_isLocal = true;
        }

        // The first clause written takes p_commad, and each later clause uses a literal " AND ".
        // With year and month both set, the result is "city=? AND ( year=? AND month=?)".
        if(p_city.length() > 0){
            if(i_boolean_isLocal)
                m_StringBuilder.append(" AND " +ITEM_CITY + "=?)" );
            else
                m_StringBuilder.append( p_commad + ITEM_CITY + "=?" );
            i_args.add(p_city);
            i_boolean_isLocal = true;
        }else{
            if(i_boolean_isLocal)
                m_StringBuilder.append(")" );
        }
    
        if(p_year.length() > 0 ){
            i_boolean_isYear = true;
            if(i_boolean_isLocal)
                m_StringBuilder.append(" AND ( " + ITEM_YEAR + "=?" );
            else
                m_StringBuilder.append( p_commad + "( " + ITEM_YEAR + "=?" );
            i_args.add(p_year);
        }

        if(p_month.length() > 0){
            if(i_boolean_isYear)
                m_StringBuilder.append(" AND " +ITEM_MONTH + "=?)" );
            else if(i_boolean_isLocal)
                m_StringBuilder.append(" AND " + ITEM_MONTH + "=?" );
            else
                m_StringBuilder.append( p_commad + ITEM_MONTH + "=?" );
            i_args.add(p_month);
            i_boolean_isYear = true;
        }else{
            if(i_boolean_isYear)
                m_StringBuilder.append(")" );
        }
    
        // The search text is wrapped in % on both sides, so it matches any name that contains it.
        // The month clause above closes the year bracket, or stands alone when no year is given.
        if(p_editText.length() > 0){
            i_boolean_isEdit = true;
            if(i_boolean_isLocal || i_boolean_isYear)
                m_StringBuilder.append(" AND " + ITEM_NAME + " like ?");
            else
                m_StringBuilder.append( p_commad + ITEM_NAME + " like ?" );
            i_args.add("%" + p_editText + "%");
    
        }

        // Reached with no filters. The trailing WHERE is removed only when p_commad is empty; with
        // " AND " the base WHERE already ends in a full sport_list condition and is left as it is.
        if(i_boolean_isYear == false && i_boolean_isLocal == false && i_boolean_isEdit == false){
            // no condition given: drop the trailing " WHERE "
            if(p_commad.length() == 0){
                // Same arithmetic as in cls_searchValidateTopData: 7 characters are removed from
                // the end, the length of " WHERE ".
                int i_int_wordSize = m_StringBuilder.length() - " WHERE ".length();
                m_StringBuilder.delete(i_int_wordSize, m_StringBuilder.length());
            }
        }else{
            // Each flag term '1' to '10' is appended joined by " OR " and without an enclosing
            // bracket, straight after the last filter clause. At i == 1 the OR join is taken,
            // because this branch only runs when a condition flag is set.
            if(p_flag){
                for(int i = 1 ; i <= 10;i++){
                    if(i == 1){
                        if(i_boolean_isLocal || i_boolean_isYear || i_boolean_isEdit)
                            m_StringBuilder.append( " OR " + ITEM_FLAG + "='" + i + "'");
                        else
                            m_StringBuilder.append( p_commad + ITEM_FLAG + "='" + i + "'");
                    }else{
                        m_StringBuilder.append( " OR "+ ITEM_FLAG + "='" + i + "'");
                    }
                }
            }
        }
        
        // Both branches sort on text columns, so flag values order as strings, and dates order
        // chronologically only if their strings sort that way.
        if(p_flag)
            m_StringBuilder.append(" ORDER BY " + ITEM_FLAG + " ASC , " + ITEM_RACEDATETIME + " ASC");
        else
            m_StringBuilder.append(" ORDER BY " + ITEM_RACEDATETIME + " ASC");
        
        // Parameters are bound in the order the placeholders were appended; the flag literals and
        // the sport_list values in the base query are not parameters.
        Cursor cursor = m_DB.rawQuery(m_StringBuilder.toString(), i_args.toArray(new String[i_args.size()]));
        cls_getAllRceCalendar(cursor, p_list);
        if(cursor != null)
            cursor.close();
    }

    /**
     * Returns rows whose sport_list is '0' or '1', a different set from the calendar query, which
     * takes '1' or '2'. The order is by flag as text and then by race_datetime.
     */
    public void cls_selectRce(ArrayList<clsNewRaceQuery> p_list){
        Cursor cursor = m_DB.rawQuery("SELECT * FROM " + TABLE_RACE
                + " WHERE " + ITEM_SPORTLIST + "='0' OR " + ITEM_SPORTLIST + "='1'"
                + " ORDER BY " + ITEM_FLAG + " ASC , " + ITEM_RACEDATETIME + " ASC"
                , null);
        cls_getAllRceCalendar(cursor, p_list);
        if(cursor != null)
            cursor.close();
    }

    /**
     * Shared by every list query. It walks the cursor from its first row and appends one new
     * clsNewRaceQuery per row, reading each column by name, so the column order in the SELECT does
     * not matter. A null cursor or an empty result leaves p_list unchanged, and the cursor is left
     * open for the caller to close.
     */
    private void cls_getAllRceCalendar(Cursor cursor, ArrayList<clsNewRaceQuery> p_list){
        if (cursor != null){
            if (cursor.moveToFirst()){
                do {
                    // The try sits inside the loop, so an exception while reading one row is
                    // logged, that row is left out and the loop goes on with the next row.
                    try{
                        clsNewRaceQuery i_qurery    = new clsNewRaceQuery();
                        i_qurery.m_raceId           = cursor.getString(cursor.getColumnIndex(ITEM_RACEID));
                        i_qurery.m_name             = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
                        i_qurery.m_raceGuid         = cursor.getString(cursor.getColumnIndex(ITEM_RACEGUID));
                        i_qurery.m_sourceId         = cursor.getString(cursor.getColumnIndex(ITEM_SOURCEID));
                        i_qurery.m_source           = cursor.getString(cursor.getColumnIndex(ITEM_SOURCE));
                        i_qurery.m_raceDatetime     = cursor.getString(cursor.getColumnIndex(ITEM_RACEDATETIME));
                        i_qurery.m_country          = cursor.getString(cursor.getColumnIndex(ITEM_COUNTRY));
                        i_qurery.m_city             = cursor.getString(cursor.getColumnIndex(ITEM_CITY));
                        i_qurery.m_year             = cursor.getString(cursor.getColumnIndex(ITEM_YEAR));
                        i_qurery.m_month            = cursor.getString(cursor.getColumnIndex(ITEM_MONTH));
                        i_qurery.m_raceImage        = cursor.getString(cursor.getColumnIndex(ITEM_RACEIMAGE));
                        i_qurery.m_registerStartDatetime    = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERSTARTDATETIME));
                        i_qurery.m_registerEndDatetime      = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERENDDATETIME));
                        i_qurery.m_location         = cursor.getString(cursor.getColumnIndex(ITEM_LOCATION));
                        i_qurery.m_description      = cursor.getString(cursor.getColumnIndex(ITEM_DESCRIPTION));
                        i_qurery.m_officialWebLink  = cursor.getString(cursor.getColumnIndex(ITEM_OFFICIALWEBLINK));
                        i_qurery.m_regulationLink   = cursor.getString(cursor.getColumnIndex(ITEM_REGULATIONLINK));
                        i_qurery.m_registerFeedBack = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERFEEDBACK));
                        i_qurery.m_registerLink     = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERLINK));
                        i_qurery.m_groupsID         = cursor.getString(cursor.getColumnIndex(ITEM_GROUPS));
                        i_qurery.m_sport_list       = cursor.getString(cursor.getColumnIndex(ITEM_SPORTLIST));
                        i_qurery.m_registerOk       = cursor.getString(cursor.getColumnIndex(ITEM_REGISTEROK));
                        i_qurery.m_sportsType       = cursor.getString(cursor.getColumnIndex(ITEM_SPORTSTYPE));
                        i_qurery.m_type             = cursor.getString(cursor.getColumnIndex(ITEM_TYPE));
                        i_qurery.m_lng              = cursor.getString(cursor.getColumnIndex(ITEM_LNG));
                        i_qurery.m_lat              = cursor.getString(cursor.getColumnIndex(ITEM_LAT));
                        i_qurery.m_flag             = cursor.getString(cursor.getColumnIndex(ITEM_FLAG));
                        i_qurery.m_fee              = cursor.getString(cursor.getColumnIndex(ITEM_FEE));
                        i_qurery.m_objective        = cursor.getString(cursor.getColumnIndex(ITEM_OBJECTIVE));
                        i_qurery.m_routeGuid        = cursor.getString(cursor.getColumnIndex(ITEM_ROUTEID));
                        i_qurery.m_webLink          = cursor.getString(cursor.getColumnIndex(ITEM_WEBLINK));
                        // Added only after every field was read, so a row that fails part way
                        // never reaches the list.
                        p_list.add(i_qurery);
                    }catch(Exception e){
                        Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
                    }
                } while (cursor.moveToNext());
            }
        }
    }
    
    /**
     * Copies the stored fields of a race into the object the caller passes in, matched by race_Id
     * alone. Because the table has no unique key, several rows may match; each one overwrites the
     * same object, so the last row read wins. With no match the object keeps its previous values.
     */
    public void cls_selectRceSummary(clsNewRaceQuery p_list,String p_String_raceId ){
        Cursor cursor = m_DB.rawQuery("SELECT * FROM " + TABLE_RACE
                + " WHERE " + ITEM_RACEID + "=?"
                , new String[]{ String.valueOf(p_String_raceId) });
        if (cursor != null){
            if (cursor.moveToFirst()){
                // Any exception from a column read is logged and the loop moves on to the next
                // matching row; fields already set from the failing row stay set.
                do {
                    try{

                        p_list.m_raceId           = cursor.getString(cursor.getColumnIndex(ITEM_RACEID));
                        p_list.m_name             = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
                        p_list.m_raceGuid         = cursor.getString(cursor.getColumnIndex(ITEM_RACEGUID));
                        p_list.m_sourceId         = cursor.getString(cursor.getColumnIndex(ITEM_SOURCEID));
                        p_list.m_source           = cursor.getString(cursor.getColumnIndex(ITEM_SOURCE));
                        p_list.m_raceDatetime     = cursor.getString(cursor.getColumnIndex(ITEM_RACEDATETIME));
                        p_list.m_country          = cursor.getString(cursor.getColumnIndex(ITEM_COUNTRY));
                        p_list.m_city             = cursor.getString(cursor.getColumnIndex(ITEM_CITY));
                        p_list.m_year             = cursor.getString(cursor.getColumnIndex(ITEM_YEAR));
                        p_list.m_month            = cursor.getString(cursor.getColumnIndex(ITEM_MONTH));
                        p_list.m_raceImage        = cursor.getString(cursor.getColumnIndex(ITEM_RACEIMAGE));
                        p_list.m_registerStartDatetime    = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERSTARTDATETIME));
                        p_list.m_registerEndDatetime      = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERENDDATETIME));
                        p_list.m_location         = cursor.getString(cursor.getColumnIndex(ITEM_LOCATION));
                        p_list.m_description      = cursor.getString(cursor.getColumnIndex(ITEM_DESCRIPTION));
                        p_list.m_officialWebLink  = cursor.getString(cursor.getColumnIndex(ITEM_OFFICIALWEBLINK));
                        p_list.m_regulationLink   = cursor.getString(cursor.getColumnIndex(ITEM_REGULATIONLINK));
                        p_list.m_registerFeedBack = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERFEEDBACK));
                        p_list.m_registerLink     = cursor.getString(cursor.getColumnIndex(ITEM_REGISTERLINK));
                        p_list.m_groupsID         = cursor.getString(cursor.getColumnIndex(ITEM_GROUPS));
                        p_list.m_sport_list       = cursor.getString(cursor.getColumnIndex(ITEM_SPORTLIST));
                        p_list.m_registerOk       = cursor.getString(cursor.getColumnIndex(ITEM_REGISTEROK));
                        p_list.m_sportsType       = cursor.getString(cursor.getColumnIndex(ITEM_SPORTSTYPE));
                        p_list.m_type             = cursor.getString(cursor.getColumnIndex(ITEM_TYPE));
                        p_list.m_lng              = cursor.getString(cursor.getColumnIndex(ITEM_LNG));
                        p_list.m_lat              = cursor.getString(cursor.getColumnIndex(ITEM_LAT));
                        p_list.m_flag             = cursor.getString(cursor.getColumnIndex(ITEM_FLAG));
                        p_list.m_fee              = cursor.getString(cursor.getColumnIndex(ITEM_FEE));
                        p_list.m_objective        = cursor.getString(cursor.getColumnIndex(ITEM_OBJECTIVE));
                        p_list.m_routeGuid        = cursor.getString(cursor.getColumnIndex(ITEM_ROUTEID));
                        p_list.m_webLink          = cursor.getString(cursor.getColumnIndex(ITEM_WEBLINK));


                    }catch(Exception e){
                        Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
                    }
                } while (cursor.moveToNext());
            }
        }
        
        if(cursor != null)
            cursor.close();
    }
    
    /**
     * Sets sport_list to '0' and registerok to 'no' in every row, including rows marked '2'. After
     * this call, cls_deleteData would remove every row.
     */
    public void cls_updataClean(){
        try{
            m_DB.execSQL( "UPDATE " + TABLE_RACE
                    + " SET "+ ITEM_SPORTLIST +"='0', "+ ITEM_REGISTEROK +"='no'"
                    );
        }catch(Exception e){
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
        }
    }

    /**
     * Copies only the object's sport_list into rows that match both race_Id and name; all other
     * columns stay as they are. The name is passed with toString(), so a null name throws here,
     * and since nothing catches it, the exception reaches the caller.
     */
    public void cls_updata(clsNewRaceQuery p_clsNewRaceQuery) {
        ContentValues m_ContentValues = new ContentValues();
        m_ContentValues.put(ITEM_SPORTLIST, p_clsNewRaceQuery.m_sport_list);        
        m_DB.update(TABLE_RACE, m_ContentValues, ITEM_RACEID  + "=? AND " + ITEM_NAME + "=?", new String[]{ String.valueOf(p_clsNewRaceQuery.m_raceId), p_clsNewRaceQuery.m_name.toString() });
    }
    
    /**
     * Marks the rows that match the favourite's raceID as race_Id and its tag as name with
     * sport_list '2', which puts them in the calendar queries and keeps them out of cls_selectRce
     * and cls_deleteData.
     */
    public void cls_updata(clsMyFavorite p_clsNewRaceQuery) {
        ContentValues m_ContentValues = new ContentValues();
        m_ContentValues.put(ITEM_SPORTLIST, "2");        
        m_DB.update(TABLE_RACE, m_ContentValues, ITEM_RACEID  + "=? AND " + ITEM_NAME + "=?", new String[]{ String.valueOf(p_clsNewRaceQuery.raceID), String.valueOf(p_clsNewRaceQuery.tag) });
    }

    /**
     * Removes rows whose sport_list is '0' or '1'. Rows marked '2' survive, so they are kept when
     * the table is cleared this way.
     */
    public void cls_deleteData(){
        try{
            m_DB.delete(TABLE_RACE, ITEM_SPORTLIST + "='0' OR " + ITEM_SPORTLIST + "='1'" , null);
        }catch(Exception e){
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
        }
    }

    /**
     * m_DB is set to null after closing, so cls_OpenDB must run before any other instance method;
     * cls_isOpen also dereferences the field. A second call does nothing because of the null
     * check.
     */
    public void closeDb() {
        if(m_DB != null){
            try{
                m_DB.close();
                m_DB = null;
            }catch(Exception e){
                Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(), Util.LogRed, false);
            }
        }
    }
    
    /**
     * Reports whether the held handle is still open, for a caller deciding whether to call
     * cls_OpenDB.
     */
    public boolean cls_isOpen(){
        return m_DB.isOpen();
    }
    
    /**
     * Takes a new handle from the helper and replaces the one held, with the same effect as the
     * constructor. Any earlier handle is not closed here.
     */
    public void cls_OpenDB(SportBank_Sql sqlHelper){
        m_DB = sqlHelper.getReadableDatabase();
    }

}
