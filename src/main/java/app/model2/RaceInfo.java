/*
 * Holds one race's summary as public string fields, each with a getter and a setter, so callers
 * may use either the fields or the accessors. No method does more than read or assign one field.
 */
package app.model2;

/**
 * Every field starts as an empty string, so an unset value reads as "". The exception is raceName,
 * which stays null until setRaceName or a direct assignment sets it.
 */
public class RaceInfo 
{
    // 賽事名稱, 日期, 地點(雙北桃竹苗/其他縣市), 主辦單位, 距離(如:21k,100k)
	public String remark=""; // 摘要註記
	
	public String startTime=""; // 活動開始日期
	public String endTime=""; // 活動結束日期
	public String venue=""; // 活動舉辦地點
	/**
	 * This is the only field without a default, so code that compares it must allow for null.
	 */
	public String raceName; // 賽事名稱
	public String distanceInfo=""; // 距離(如:21k,100k)
	public String region=""; // 地區
	public String organizer=""; // 主辦單位
	public String imageUrl="";
	public String link="";
	public String status=""; // 賽事活動的狀態
	public String note=""; // 賽事備註

    /**
     * Sets nothing beyond the field initializers.
     */
    public RaceInfo()
    {
    	
    }
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getRaceName() {
		return raceName;
	}

	public void setRaceName(String raceName) {
		this.raceName = raceName;
	}

	public String getDistanceInfo() {
		return distanceInfo;
	}

	public void setDistanceInfo(String distanceInfo) {
		this.distanceInfo = distanceInfo;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
