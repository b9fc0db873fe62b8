/*
 * Holds the version-check answer as nullable strings that default to empty. Flags such as
 * updateFlag and forceType must therefore be compared as text, not as numbers.
 */
package com.yz.net.bean

/**
 * data of app/versionverify.
 * "updateFlag": "1",
 * "newVersion": "2.1.7",
 * "downAddress": "files/app.apk",
 * "title": "发现新版本",
 * "contents": "1. 修复已知问题\n2. 优化播放体验",
 * "label1": "立即更新",
 * "label2": "以后再说",
 * "forceType": "1"
 */
class UpDateBean {
    /**
     * "0" means no update.
     */
    var updateFlag: String? = ""
    /**
     * Dotted version, e.g. "2.1.7".
     */
    var newVersion: String? = ""
    var downAddress: String? = ""
    var title: String? = ""
    var contents: String? = ""
    var label1: String? = ""
    var label2: String? = ""
    /**
     * "2" means a forced update.
     */
    var forceType: String? = ""
}
