/*
 * A no-argument callback that claims coins for its task through the owner fragment; modes 0 and 1
 * act alike, and any other mode throws.
 */
package app.home

class RefreshTaskAction(private val mode: Int, private val owner: HomeFragment, private val task: TaskItem) :
    Function0<Unit> {
    override fun invoke() {
        when(mode) {
            0->{
                owner.claimTaskCoins(task)
            }
            1->{
                owner.claimTaskCoins(task)
            }
            else->throw NullPointerException()
        }

    }
}
