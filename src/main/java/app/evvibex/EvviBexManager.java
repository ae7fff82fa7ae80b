/*
 * Stands between one outer listener and five request objects. bindMember stores the guid for the
 * points query, then asks for the bind status with this manager as callback; handleMessage
 * forwards that result and chains a points query when bound and a sports-info query in either
 * case. System parameters skip this manager and report to the outer listener directly. The getters
 * read values cached in the request objects, so they return defaults or older values until replies
 * arrive.
 */
package app.evvibex;

import listener.PersonActionListener;

/**
 * Combines the evvibex requests and forwards their results to one outer listener. setListener
 * must be called before any response, since forwarding has no null check.
 */
public class EvviBexManager implements PersonActionListener {
    public MemberBindQuery memberBind;
    public PersonActionListener listener;
    public PointsQuery pointsQuery;
    public SystemParameterLoader systemParams;
    public WorkoutTagDao sportsInfo;
    public UnbindMemberRequest unbindRequest;

    public EvviBexManager() {
        MemberBindQuery memberBindQuery = new MemberBindQuery();
        this.memberBind = memberBindQuery;
        PointsQuery pointsQuery = new PointsQuery();
        this.pointsQuery = pointsQuery;
        this.systemParams = new SystemParameterLoader();
        this.sportsInfo = new WorkoutTagDao();
        this.listener = null;
        this.unbindRequest = new UnbindMemberRequest();
    }

    public void setListener(PersonActionListener listener) {
        this.listener = listener;
    }

    public void loadSystemParams() {
        // The outer listener is handed over directly, so code 5 from the loader reaches it without
        // passing through handleMessage.
        this.systemParams.load(this.listener);
    }

    public void bindMember(String memberGuid) {
        // Stored before the bind request so the points query chained after the reply uses the same
        // member; a null guid makes both requests fall back to the logged-in user's guid and the
        // bind reply come back as code 0 instead of 4.
        this.pointsQuery.setMemberGuid(memberGuid);
        this.memberBind.queryMemberBind(this, memberGuid);
    }

    public void unbindMember() {
        UnbindMemberRequest unbindMemberRequest = this.unbindRequest;
        if (unbindMemberRequest != null) {
            unbindMemberRequest.unbindMember(this);
        }
    }

    public String getExchangeUrl() {
        SystemParameterLoader systemParams = this.systemParams;
        if (systemParams != null) {
            return systemParams.getExchangeUrl();
        }
        return null;
    }

    public String getBindUrl() {
        SystemParameterLoader systemParams = this.systemParams;
        if (systemParams != null) {
            return systemParams.getBindUrl();
        }
        return null;
    }

    /**
     * 1 only after the loader's app reply carried "Y"; 0 before that or when the loader is
     * missing.
     */
    public int getAppEnabled() {
        SystemParameterLoader systemParams = this.systemParams;
        if (systemParams != null) {
            return systemParams.getAppEnabled();
        }
        return 0;
    }

    public boolean isBound() {
        MemberBindQuery memberBindQuery = this.memberBind;
        if (memberBindQuery != null) {
            return memberBindQuery.isBound();
        }
        return false;
    }

    public String getDisplayName() {
        return this.memberBind.getDisplayName();
    }

    public String getTotalPoints() {
        return this.pointsQuery.getTotalPoints();
    }

    public String getPointsDetail() {
        return this.pointsQuery.getPointsDetail();
    }

    public void refreshPoints() {
        // Only resets the cached total to "0" and empties the detail; no request is sent here.
        this.pointsQuery.reset();
    }

    public String getSportsInfo() {
        return this.sportsInfo.getSportsInfo();
    }

    @Override
    public void handleMessage(int what, Object... args) {
        // args[0] must be a non-null Boolean, or unboxing throws. Points are queried only when
        // bound, sports info either way. Other codes, such as 5, are dropped.
        if (what == 0 || what == 4) {
            boolean bindOk = (Boolean) args[0];
            this.listener.handleMessage(what, args);
            if (bindOk) {
                // Passing this manager means the points reply returns as code 1 and is forwarded
                // by the branch below.
                this.pointsQuery.queryPoints(this);
            }
            this.sportsInfo.queryInfo(this);
        } else if (what == 1) {
            this.listener.handleMessage(what, args);
        } else if (what == 2) {
            this.listener.handleMessage(what, args);
        } else if (what == -1) {
            this.listener.handleMessage(what, args);
        }
    }
}
