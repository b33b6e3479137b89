/*
 * Has a single constant, so STANDARD is the only mode code can receive.
 */
package app.prisario.types;

/**
 * How the registration form is used; STANDARD collects a password and sends the registration.
 */
public enum RegistrationMode {
    STANDARD
}
