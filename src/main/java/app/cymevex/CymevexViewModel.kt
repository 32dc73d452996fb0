/*
 * View model that only holds a challenge repository.
 */
package app.cymevex

import app.base2.BaseViewModel
import app.challenge3.ChallengeRepository

class CymevexViewModel(val challengeRepository: ChallengeRepository) : BaseViewModel()
