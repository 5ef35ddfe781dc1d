//! Password generation and audit, recovery phrases and TOTP.

use hmac::{Hmac, Mac};
use rand::rngs::OsRng;
use rand::{Rng, RngCore};
use sha1::{Digest, Sha1};
use zeroize::Zeroizing;

use crate::{invalid, FfiError};

#[derive(uniffi::Record)]
pub struct FfiPasswordAudit {
    pub length: u32,
    pub entropy_bits: u32,
    pub score_0_to_100: u8,
    pub tier: String,
    pub hibp_prefix5: String,
}

const LOWER: &[u8] = b"abcdefghijklmnopqrstuvwxyz";
const UPPER: &[u8] = b"ABCDEFGHIJKLMNOPQRSTUVWXYZ";
const DIGITS: &[u8] = b"0123456789";

/// Uniform index below `bound`, for the password and passphrase generators.
fn uniform_index(bound: usize) -> usize {
    OsRng.gen_range(0..bound)
}

#[uniffi::export]
pub fn generate_csprng_password(length: u32, include_symbols: bool) -> Result<String, FfiError> {
    if !(8..=128).contains(&length) {
        return Err(invalid("password length must be 8 to 128"));
    }
    let mut alphabet = [LOWER, UPPER, DIGITS].concat();
    if include_symbols {
        alphabet.extend((b'!'..=b'~').filter(|c| !c.is_ascii_alphanumeric()));
    }
    Ok((0..length).map(|_| alphabet[uniform_index(alphabet.len())] as char).collect())
}

#[uniffi::export]
pub fn generate_eff_passphrase(word_count: u32, separator: String) -> Result<String, FfiError> {
    if !(1..=20).contains(&word_count) {
        return Err(invalid("word count must be 1 to 20"));
    }
    let list = eff_wordlist::large::LIST;
    let words: Vec<&str> = (0..word_count).map(|_| list[uniform_index(list.len())].1).collect();
    Ok(words.join(&separator))
}

#[uniffi::export]
pub fn evaluate_password_audit(password: String) -> FfiPasswordAudit {
    let password = Zeroizing::new(password);
    let length = password.chars().count() as u32;
    let mut pool = 0u32;
    if password.chars().any(|c| c.is_ascii_lowercase()) {
        pool += 26;
    }
    if password.chars().any(|c| c.is_ascii_uppercase()) {
        pool += 26;
    }
    if password.chars().any(|c| c.is_ascii_digit()) {
        pool += 10;
    }
    if password.chars().any(|c| !c.is_ascii_alphanumeric()) {
        pool += 33;
    }
    let entropy_bits = if pool == 0 { 0 } else { (f64::from(length) * f64::from(pool).log2()).floor() as u32 };
    let tier = match entropy_bits {
        0..=39 => "weak",
        40..=59 => "fair",
        60..=79 => "good",
        _ => "strong",
    };
    let digest = Sha1::digest(password.as_bytes());
    let hex: String = digest.iter().map(|b| format!("{b:02X}")).collect();
    FfiPasswordAudit {
        length,
        entropy_bits,
        score_0_to_100: entropy_bits.min(100) as u8,
        tier: tier.to_string(),
        hibp_prefix5: hex[..5].to_string(),
    }
}

#[uniffi::export]
pub fn generate_bip39_recovery_phrase() -> String {
    let mut entropy = Zeroizing::new([0u8; 32]);
    OsRng.fill_bytes(&mut entropy[..]);
    bip39::Mnemonic::from_entropy_in(bip39::Language::English, &entropy[..])
        .expect("256 bits is a valid BIP-39 entropy length")
        .to_string()
}

#[uniffi::export]
pub fn validate_bip39_recovery_phrase(phrase: String) -> Result<bool, FfiError> {
    let words: Vec<&str> = phrase.split_whitespace().collect();
    Ok(bip39::Mnemonic::parse_in_normalized(bip39::Language::English, &words.join(" ")).is_ok())
}

#[uniffi::export]
pub fn generate_totp_code_rfc6238(base32_secret: String, unix_timestamp: u64) -> Result<String, FfiError> {
    let cleaned: String = base32_secret
        .chars()
        .filter(|c| !c.is_whitespace() && *c != '=')
        .map(|c| c.to_ascii_uppercase())
        .collect();
    let secret = Zeroizing::new(
        data_encoding::BASE32_NOPAD
            .decode(cleaned.as_bytes())
            .map_err(|e| FfiError::InvalidInput(format!("bad base32 secret: {e}")))?,
    );
    let mut mac = Hmac::<Sha1>::new_from_slice(&secret).map_err(|e| FfiError::CryptoFailure(e.to_string()))?;
    mac.update(&(unix_timestamp / 30).to_be_bytes());
    let digest = mac.finalize().into_bytes();
    let offset = usize::from(digest[19] & 0x0f);
    let code = u32::from_be_bytes(digest[offset..offset + 4].try_into().expect("4 bytes")) & 0x7fff_ffff;
    Ok(format!("{:06}", code % 1_000_000))
}
