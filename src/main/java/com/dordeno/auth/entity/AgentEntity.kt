/*
 * Serializable holder for an agent's ids and name, with ids defaulting to -1.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class AgentEntity : Serializable{
    var agent_id:Int = -1
    var area3_id:Int = -1
    var partner_id:Int =-1
    var name:String =""

}
