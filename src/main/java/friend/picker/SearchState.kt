/*
 * Stages of a search, from ready through searching to done.
 */
package friend.picker

enum class SearchState {
    READY, SEARCHING, DONE
}
