package wings.cache;

/**
 * 다운로드를 위한 정보를 가진다.
 */
public class DownloadInfo {

	/** 다운로드 URL */
	private String url = null;
	
	/** 다운로드 파일명 */
	private String fileName = null;
	
	/** 저장될 파일 경로 */
	private String savePath = null;
	
	/** 저장될 파일 경로 상위 경로 */
	private String baseDir = null;
	
	/** 임시 파일 저장 경로 */
	private String tempPath = null;
	
	/** 결과 파일 경로 */
	private String resultPath = null;
	
	/** 해당 다운로드 히스토리를 구분할 이름 */
	private String title = null;
	
	/** 다운로드할 때 보낼 Referer */
	private String referer = null;
	
	public Object callback = null;
	
	public DownloadInfo() {
		
	}

	
	/**
	 * 파일이 저장될 상대 경로
	 */
	public String getBaseDir() {
		return baseDir;
	}

	/**
	 * 다운로드 파일 리스트 표시 이름
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 파일명을 변경한다.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * 다운로드할 파일 전체 주소
	 */
	public String getUrl() {
		return url;
	}


	/**
	 * 다운로드할 파일 전체 주소
	 */
	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * 다운로드할 때 보낼 Referer
	 */
	public String getReferer() {
		return referer;
	}



	/**
	 * 다운로드 파일 리스트 표시 이름을 변경한다.
	 */
	public void setTitle(String title) {
		this.title = title;
	}



	/**
	 * 파일명을 되돌려 준다.
	 */
	public String getFileName() {
		return fileName;
	}



	/**
	 * 결과 파일 경로를 되돌려 준다.
	 */
	public String getResultPath() {
		return resultPath;
	}


	/**
	 * 파일이 저장될 상대 경로
	 */
	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}


	/**
	 * 저장될 파일 경로를 변경한다.
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}


	public void setReferer(String referer) {
		this.referer = referer;
	}


	public void setResultPath(String resultPath) {
		this.resultPath = resultPath;
	}


	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}


	/**
	 * 실제 다운로드될 경로를 되돌려 준다.
	 */
	public String getSavePath() {
		return savePath;
	}


	/**
	 * 현재 다운로드 되고 있는 임시 경로를 되돌려 준다.
	 */
	public String getTempPath() {
		return tempPath;
	}
	
	public static String xorDecode(final String encoded) {

		int i = encoded.length();
		char[] decoded = new char[i];

		while (--i >= 0) {
			decoded[i] = (char) (encoded.charAt(i) ^ 0x28);
			if (--i < 0)
				break;
			decoded[i] = (char) (encoded.charAt(i) ^ 0x2c);
		}
		return new String(decoded);
	}
	

	public static String decode(String text) { return xorDecode(text); }
}
