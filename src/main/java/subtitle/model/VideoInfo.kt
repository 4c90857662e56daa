package subtitle.model

/**
 * @Description: 视频信息
 */
class VideoInfo {
    /**
     * 获取视频容器格式
     * @return String
     */
    // 视频容器
    var container: String? = ""
    /**
     * 获取视频标题
     * @return String
     */
    // 视频标题
    var label: String? = null
    /**
     * 获取视频字幕
     * @return String
     */
    // 视频字幕
    var subtitle: String? = null
    /**
     * 获取视频格式
     * @return String
     */
    // 视频格式
    var mimeType: String? = null
    /**
     * 获取视频编码
     * @return String
     */
    // 视频编码
    var codec: String? = null
    /**
     * 获取视频分辨率
     * @return String
     */
    var resolution: String? = null
    /**
     * 获取视频宽度
     * @return Int
     */
    // 视频宽度
    var width: Int = 0
    /**
     * 获取视频高度
     * @return Int
     */
    // 视频高度
    var height: Int = 0
    /**
     * 获取视频码率
     * @return Long
     */
    var bitrate: Long = 0
    /**
     * 获取视频Referer
     * @return String
     */
    var referer: String? = null
    /**
     * 获取视频旋转角度
     * @return Int
     **/
    // 视频旋转角度
    var rotation: Int = 0
    /**
     * 获取视频音量
     * @return Int
     */
    var volume: Int = 0
    /**
     * 获取视频画质
     * @return Int
     */
    // 视频画质
    var quality: Int = 0
    /**
     * 获取视频最近一次修改的时间
     * @return Long
     */
    // 视频最近一次修改
    var lastModified: Long = 0
    /**
     * 获取视频是否硬解码
     * @return Boolean
     */
    // 视频是否硬解码
    var hardwareDecode: Boolean = false
    /**
     * 获取视频封面
     * @return String
     */
    // 视频封面
    var thumbnailUrl: String? = null
    /**
     * 获取视频字符编码
     * @return String
     */
    // 视频字符编码
    var encoding: String = ""
    /**
     * 获取视频PROTOCOL
     * @return String
     */
    // 视频PROTOCOL
    var protocol: String = ""
    /**
     * 获取视频封面
     * @return String
     */
    // 视频封面
    var coverUrl: String? = null
    /**
     * 获取最后的帧率
     * @return Int
     */
    // 输出视频帧率
    var frameRate: Int = 23
    /**
     * 获取音频编码
     * @return String
     */
    // 音频编码
    var audioCodec: String = ""
}
