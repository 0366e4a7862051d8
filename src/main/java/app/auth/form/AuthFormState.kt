/*
 * Serializable holder for name, phone and ID number, each starting empty.
 */
package app.auth.form

import java.io.Serializable

class AuthFormState : Serializable {
    var name: String = ""
    var phone: String = ""
    var idNumber: String = ""
}
