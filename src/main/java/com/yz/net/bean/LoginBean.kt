package com.yz.net.bean

class LoginBean {
    /**
     * access_token : <access-token>
     * token_type : bearer
     * refresh_token : <refresh-token>
     * expires_in : 19999
     * session_state : <session-state>
     * scope :
     */
    var access_token: String = ""
    /**
     * Only the three token fields are kept. expires_in, session_state and scope have no property.
     */
    var token_type:String = ""
    var refresh_token:String = ""
}
