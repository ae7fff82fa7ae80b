/*
 * Declares the race data operations that callers use. The finders take city, year, month and name
 * or keyword filters as strings and return lists. There are single lookups by id, and writes that
 * insert, update or delete rows. Every filter argument is a String, so years and months are passed
 * as text. Many methods return or take a raw List, so callers cast the elements themselves, while
 * the typed methods use RaceDetail or TitleValue.
 */
package app.race;

import app.model2.SportsBank.RaceDetail;
import app.model2.SportsBank.TitleValue;

import java.util.List;

/**
 * Races in MH_TB_RACE with their calendar marks (MH_TB_RACECALENDAR) and the country/city list
 * (MH_TB_RACELOCATION). The findBy* queries search all races; the sport-list queries (sport_list
 * '1' or '2') read the races marked in the user's calendar.
 */
public interface RaceDao2 {
    List<RaceDetail> findRacesByCityAndMonth(String city, String month, String searchText);

    List findByCityYearAndMonth(String city, String year, String month);

    List getSportRacesByCityMonth(String city, String month);

    List findByYearAndKeyword(String year, String name);

    List getAllLocations();

    List<RaceDetail> findByMonthAndName(String month, String keyword);

    /**
     * All three values arrive as single strings, so the sport list is one string rather than a
     * collection.
     */
    void updateRaceMark(String id, String status, String sportListCsv);

    void insertTitleValue(TitleValue data);

    List<RaceDetail> findSportRaces();

    /**
     * Returns a single RaceDetail for one id, where most other reads return lists.
     */
    RaceDetail getRaceById(String id);

    List<RaceDetail> findByCityYearMonthAndKeyword(String city, String year, String month, String name);

    List<RaceDetail> findSportRaces2();

    List<RaceDetail> findByCityYearAndKeyword(String city, String year, String name);

    List<RaceDetail> getSportRacesByCityYearMonth(String city, String year, String month);

    List<RaceDetail> getSportRacesByCityName(String city, String name);

    /**
     * Looks up one TitleValue by race id instead of returning a list.
     */
    TitleValue getRaceCalendar(String raceId);

    List<RaceDetail> findByCityMonthAndKeyword(String city, String month, String name);

    List<RaceDetail> findByMonth(String raceMonth);

    List<RaceDetail> findSportsRacesByYearMonthName(String year, String month, String name);

    void updateTitleValueState(String startDate, String endDate, String name);

    /**
     * Deletes by one id string, unlike deleteRaces, deleteCities, deleteTitleValues and
     * deleteRegisteredRaces, which take no arguments.
     */
    void deleteRace(String raceGuid);

    List<RaceDetail> findByYearMonthAndKeyword(String year, String month, String name);

    List findByCity(String city);

    List findByMonthAndKeyword(String month, String name);

    void deleteTitleValues();

    List getSportRacesByCity(String city);

    List findByCityAndMonth(String city, String month);

    List findByYear(String year);

    List queryBySportsAndNameLike(String name);

    List queryRacesBySportAndYearAndName(String yearStr, String nameStr);

    List queryRacesBySportAndYear(String yearStr);

    List findByCityAndKeyword(String city, String nameStr);

    void deleteCities();

    List getTitleValues();

    List<RaceDetail> findByYearAndMonth(String year, String month);

    List<RaceDetail> getRacesByCityYearMonthName(String cityList, String year, String month, String name);

    List<RaceDetail> getSportRacesByMonth(String month);

    List<RaceDetail> getSportRacesByCityYear(String cityname, String month);

    List<RaceDetail> findByKeyword(String name);

    /**
     * The only finder declared to return plain strings rather than race rows.
     */
    List<String> getCitiesByCountry(String country);

    void deleteRegisteredRaces();

    List<RaceDetail> getRacesByCityYearAndName(String city, String year, String name);

    /**
     * The list is raw, so the compiler does not check what kind of elements are passed in.
     */
    void insertCities(List list);

    List findByCityAndYear(String city, String year);

    void deleteRaces();

    List getRacesBySportsAndMonth(String year, String month);

    void insertRaces(List list);
}
