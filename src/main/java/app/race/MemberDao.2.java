/*
 * Declares a data-access contract of query, search, insert, update and delete operations over
 * members, title values, role progress and race details, all addressed by string identifiers. The
 * interface holds no state and fixes no call order, so those rules come from whichever class
 * implements it. Most reads return a raw List, so the compiler checks no element type and callers
 * must cast each element to whatever the implementation stores.
 */
package app.race;

import app.model2.SportsBank;
import java.util.List;

/**
 * Every method is abstract with no default body, so an implementing class has to provide all of
 * them.
 */
public interface MemberDao {
    List queryGroupMembers(String groupId, String memberId, String key);

    List queryOtherMembers(String groupId, String memberId, String otherId);

    List queryMembers(String groupId, String memberId);

    List queryMemberRecords(String groupId, String memberId);

    List queryAllMembers();

    List searchMembers(String groupId, String key);

    void updateMemberRemark(String groupId, String memberId, String remark);

    /**
     * This single-row insert takes a typed SportsBank.GroupMember, while insertMembers accepts an
     * untyped list.
     */
    void insertMember(SportsBank.GroupMember member);

    List queryAllGroupMembers();

    /**
     * Returns one SportsBank.TitleValue rather than a list, and the result when no row matches is
     * left to the implementation.
     */
    SportsBank.TitleValue queryTitleValue(String memberId);

    List searchMembersByKeys(String groupId, String key, String firstKey, String secondKey);

    List queryAllTitleValues();

    List searchGroupMembers(String groupId, String key, String memberId);

    List queryMembersByKeys(String key, String firstKey, String secondKey);

    SportsBank.GroupMember queryMember(String memberId);

    List queryMembersExcept(String groupId, String memberId, String otherId);

    List queryTitleValues(String groupId, String memberId);

    List queryMemberTitles(String groupId, String memberId, String key);

    void deleteGroupMembers(String groupId);

    List queryMembersWithTitles(String groupId, String memberId, String key);

    void updateMemberSetting(String groupId, String memberId, String value);

    List queryMembersOfGroup(String groupId);

    List queryTitleValuesOfMember(String memberId);

    List queryMemberRemarks(String groupId, String memberId);

    void deleteAllMembers();

    List queryRoleProgress(String groupId);

    List searchMembersByRemark(String groupId, String key);

    List queryMembersById(String memberId);

    List queryRaceDetails(String userId);

    List queryRaceDetailsOfRace(String userId, String raceId);

    List queryLeaders(String groupId);

    List queryRankedMembers(String groupId, String memberId);

    void deleteAllTitleValues();

    List queryAllRoleProgress();

    List searchMembersById(String key, String otherKey);

    List searchMembersByAnyKey(String key, String firstKey, String secondKey, String thirdKey);

    List queryGroupRoleProgress(String groupId);

    /**
     * The limit arrives as a String, so any numeric parsing or range check falls to the
     * implementation.
     */
    List queryProgressRanking(String groupId, String limit);

    List searchMembersByGroup(String groupId);

    List queryMemberTitleValues(String memberId);

    void deleteAllRoleProgress();

    List searchMembersInGroup(String groupId, String key, String memberId);

    /**
     * The raw List parameter lets elements of any type through at compile time.
     */
    void insertMembers(List members);

    List queryMembersOfGroupExcept(String groupId, String memberId);

    void deleteAllRaceDetails();

    List queryTitleValuesOfGroup(String groupId, String memberId);

    /**
     * Like insertMembers, the element type of this list goes unchecked by the compiler.
     */
    void insertTitleValues(List titleValues);
}
