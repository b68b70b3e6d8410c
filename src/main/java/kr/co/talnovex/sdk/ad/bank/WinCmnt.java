/*
 * Holds one comment from the win_review board, with its index, code, post number (prino), group
 * and depth, several forms of the writer's cell number, device id, title, content, ip and date.
 * Only index, prino, cellNum and cmntEdge have getters. The other fields are write-only here.
 */
package kr.co.talnovex.sdk.ad.bank;

/**
 * One winner's comment from the win_review board. cmntEdge marks the last comment of its prino
 * group.
 */
public class WinCmnt {

	private int index;
	private String code;
	private int prino;
	private int groupNo;
	private int depth;
	private String cellNum;
	private String localCellNum;
	private String dashedCellNum;
	private String shortCellNum;
	private String deviceId;
	private String title;
	private String content;
	private String ip;
	private String regDate;
	private boolean cmntEdge;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getPrino() {
		return prino;
	}

	public void setPrino(int prino) {
		this.prino = prino;
	}

	public void setGroupNo(int groupNo) {
		this.groupNo = groupNo;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public String getCellNum() {
		return cellNum;
	}

	public void setCellNum(String cellNum) {
		this.cellNum = cellNum;
	}

	public void setLocalCellNum(String localCellNum) {
		this.localCellNum = localCellNum;
	}

	public void setDashedCellNum(String dashedCellNum) {
		this.dashedCellNum = dashedCellNum;
	}

	public void setShortCellNum(String shortCellNum) {
		this.shortCellNum = shortCellNum;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	/**
	 * This is true for the last comment of its prino group, so code reading the list can tell
	 * where each group ends.
	 */
	public boolean isCmntEdge() {
		return cmntEdge;
	}

	public void setCmntEdge(boolean cmntEdge) {
		this.cmntEdge = cmntEdge;
	}
}
