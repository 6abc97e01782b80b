/*
 * Holds a voice clip's URL, local path and length, all optional.
 */
package ucux.entity.content

class VoiceContent(var DataUrl: String? = null, var LocalPath: String? = null, var Length: Int = 0)
