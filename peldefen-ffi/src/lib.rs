//! Native core of the vault: the calls that `com.peldefen.core` reaches through UniFFI.

use std::sync::Arc;

use aes_gcm::aead::{Aead, KeyInit, Payload};
use aes_gcm::{Aes256Gcm, Nonce};
use rand::rngs::OsRng;
use rand::RngCore;
use zeroize::Zeroizing;

mod kem;
mod passwords;
mod signing;

pub use kem::*;
pub use passwords::*;
pub use signing::*;

uniffi::setup_scaffolding!("peldefen");

const KEY_LEN: usize = 32;
const NONCE_LEN: usize = 12;
const TAG_LEN: usize = 16;
const CHUNK_MAX: usize = 4 * 1024 * 1024;

#[derive(Debug, thiserror::Error, uniffi::Error)]
#[uniffi(flat_error)]
pub enum FfiError {
    #[error("invalid input: {0}")]
    InvalidInput(String),
    #[error("crypto failure: {0}")]
    CryptoFailure(String),
    #[error("authentication failed: {0}")]
    AuthenticationFailed(String),
    #[error("integrity mismatch: {0}")]
    IntegrityMismatch(String),
}

pub(crate) fn invalid(what: &str) -> FfiError {
    FfiError::InvalidInput(what.to_string())
}

#[derive(uniffi::Record)]
pub struct FfiEncryptedRecord {
    pub encrypted_blob: Vec<u8>,
    pub nonce: Vec<u8>,
    pub auth_tag: Vec<u8>,
    pub version: u64,
}

#[derive(uniffi::Record)]
pub struct FfiOneTimeShareEnvelope {
    pub encrypted_blob: Vec<u8>,
    pub nonce: Vec<u8>,
    pub share_key: Vec<u8>,
}

#[uniffi::export]
pub fn peldefen_core_version() -> String {
    env!("CARGO_PKG_VERSION").to_string()
}

#[uniffi::export]
pub fn compute_vault_health_score(
    total_items: u32,
    weak_passwords: u32,
    reused_passwords: u32,
    compromised_passwords: u32,
) -> u8 {
    if total_items == 0 {
        return 100;
    }
    let total = u64::from(total_items);
    let weak = u64::from(weak_passwords.min(total_items));
    let reused = u64::from(reused_passwords.min(total_items));
    let compromised = u64::from(compromised_passwords.min(total_items));
    let penalty = (20 * weak + 30 * reused + 50 * compromised) / total;
    100u64.saturating_sub(penalty) as u8
}

/// Length-prefixed fields, so no two different field lists give the same AAD.
fn bind(label: &str, fields: &[&[u8]]) -> Vec<u8> {
    let mut out = label.as_bytes().to_vec();
    for field in fields {
        out.extend_from_slice(&(field.len() as u64).to_be_bytes());
        out.extend_from_slice(field);
    }
    out
}

fn cipher(key: &[u8]) -> Result<Aes256Gcm, FfiError> {
    if key.len() != KEY_LEN {
        return Err(invalid("key must be 32 bytes"));
    }
    Aes256Gcm::new_from_slice(key).map_err(|e| FfiError::CryptoFailure(e.to_string()))
}

fn random_bytes<const N: usize>() -> [u8; N] {
    let mut out = [0u8; N];
    OsRng.fill_bytes(&mut out);
    out
}

/// AES-256-GCM under a fresh nonce; returns (nonce, ciphertext, tag).
fn seal(key: &[u8], aad: &[u8], plaintext: &[u8]) -> Result<([u8; NONCE_LEN], Vec<u8>, Vec<u8>), FfiError> {
    let nonce = random_bytes::<NONCE_LEN>();
    let mut sealed = cipher(key)?
        .encrypt(&Nonce::from(nonce), Payload { msg: plaintext, aad })
        .map_err(|_| FfiError::CryptoFailure("AES-256-GCM encryption failed".into()))?;
    let tag = sealed.split_off(sealed.len() - TAG_LEN);
    Ok((nonce, sealed, tag))
}

fn open(key: &[u8], aad: &[u8], nonce: &[u8], ciphertext: &[u8], tag: &[u8]) -> Result<Vec<u8>, FfiError> {
    let aead = cipher(key)?;
    if nonce.len() != NONCE_LEN || tag.len() != TAG_LEN {
        return Err(invalid("nonce must be 12 bytes and tag 16 bytes"));
    }
    let mut sealed = Vec::with_capacity(ciphertext.len() + TAG_LEN);
    sealed.extend_from_slice(ciphertext);
    sealed.extend_from_slice(tag);
    let nonce: [u8; NONCE_LEN] = nonce.try_into().expect("length checked");
    aead.decrypt(&Nonce::from(nonce), Payload { msg: &sealed, aad })
        .map_err(|_| FfiError::AuthenticationFailed("AES-256-GCM tag did not verify".into()))
}

fn item_aad(account_id: &str, record_id: &str, record_type: &str, version: u64) -> Vec<u8> {
    bind(
        "peldefen-item-v1",
        &[account_id.as_bytes(), record_id.as_bytes(), record_type.as_bytes(), &version.to_be_bytes()],
    )
}

/// Seals plaintext into the record form: ciphertext, nonce and tag apart, with the version.
fn seal_record(key: &[u8], aad: &[u8], plaintext: &[u8], version: u64) -> Result<FfiEncryptedRecord, FfiError> {
    let (nonce, encrypted_blob, auth_tag) = seal(key, aad, plaintext)?;
    Ok(FfiEncryptedRecord { encrypted_blob, nonce: nonce.to_vec(), auth_tag, version })
}

fn open_record(key: &[u8], aad: &[u8], record: &FfiEncryptedRecord) -> Result<Vec<u8>, FfiError> {
    open(key, aad, &record.nonce, &record.encrypted_blob, &record.auth_tag)
}

#[uniffi::export]
pub fn encrypt_vault_item_aead(
    record_key: Vec<u8>,
    account_id: String,
    record_id: String,
    version: u64,
    record_type: String,
    plaintext: Vec<u8>,
) -> Result<FfiEncryptedRecord, FfiError> {
    let record_key = Zeroizing::new(record_key);
    seal_record(&record_key, &item_aad(&account_id, &record_id, &record_type, version), &plaintext, version)
}

#[uniffi::export]
pub fn decrypt_vault_item_aead(
    record_key: Vec<u8>,
    account_id: String,
    record_id: String,
    record_type: String,
    payload: FfiEncryptedRecord,
) -> Result<Vec<u8>, FfiError> {
    let record_key = Zeroizing::new(record_key);
    open_record(&record_key, &item_aad(&account_id, &record_id, &record_type, payload.version), &payload)
}

/// The argon2 crate rejects a salt under 8 bytes and out-of-range parameters; both are bad input.
fn argon2_key(argon: &argon2::Argon2, password: &[u8], salt: &[u8]) -> Result<Vec<u8>, FfiError> {
    let mut out = vec![0u8; KEY_LEN];
    argon
        .hash_password_into(password, salt, &mut out)
        .map_err(|e| FfiError::InvalidInput(e.to_string()))?;
    Ok(out)
}

#[uniffi::export]
pub fn derive_master_key_argon2id(password: Vec<u8>, salt: Vec<u8>) -> Result<Vec<u8>, FfiError> {
    let password = Zeroizing::new(password);
    argon2_key(&argon2::Argon2::default(), &password, &salt)
}

#[uniffi::export]
pub fn derive_master_key_argon2id_params(
    password: Vec<u8>,
    salt: Vec<u8>,
    memory_kib: u32,
    iterations: u32,
    parallelism: u32,
) -> Result<Vec<u8>, FfiError> {
    let password = Zeroizing::new(password);
    let params = argon2::Params::new(memory_kib, iterations, parallelism, Some(KEY_LEN))
        .map_err(|e| FfiError::InvalidInput(e.to_string()))?;
    let argon = argon2::Argon2::new(argon2::Algorithm::Argon2id, argon2::Version::V0x13, params);
    argon2_key(&argon, &password, &salt)
}

#[uniffi::export]
pub fn derive_master_key_simple(password: Vec<u8>, salt: Vec<u8>) -> Vec<u8> {
    let password = Zeroizing::new(password);
    let mut out = vec![0u8; KEY_LEN];
    pbkdf2::pbkdf2_hmac::<sha2::Sha256>(&password, &salt, 600_000, &mut out);
    out
}

fn chunk_aad(
    account_id: &str,
    object_id: &str,
    chunk_index: u32,
    total_chunks: u32,
    manifest_sha256: &[u8],
) -> Result<Vec<u8>, FfiError> {
    if chunk_index >= total_chunks {
        return Err(invalid("chunk index must be below the chunk total"));
    }
    if manifest_sha256.len() != 32 {
        return Err(invalid("manifest SHA-256 must be 32 bytes"));
    }
    Ok(bind(
        "peldefen-chunk-v1",
        &[
            account_id.as_bytes(),
            object_id.as_bytes(),
            &chunk_index.to_be_bytes(),
            &total_chunks.to_be_bytes(),
            manifest_sha256,
        ],
    ))
}

#[uniffi::export]
pub fn encrypt_file_chunk_4mib(
    file_key: Vec<u8>,
    account_id: String,
    object_id: String,
    chunk_index: u32,
    total_chunks: u32,
    manifest_sha256: Vec<u8>,
    plaintext: Vec<u8>,
) -> Result<Vec<u8>, FfiError> {
    if plaintext.len() > CHUNK_MAX {
        return Err(invalid("chunk is over 4 MiB"));
    }
    let aad = chunk_aad(&account_id, &object_id, chunk_index, total_chunks, &manifest_sha256)?;
    let (nonce, ciphertext, tag) = seal(&file_key, &aad, &plaintext)?;
    Ok([&nonce[..], &ciphertext, &tag].concat())
}

#[uniffi::export]
pub fn decrypt_file_chunk_4mib(
    file_key: Vec<u8>,
    account_id: String,
    object_id: String,
    chunk_index: u32,
    total_chunks: u32,
    manifest_sha256: Vec<u8>,
    wire_bytes: Vec<u8>,
) -> Result<Vec<u8>, FfiError> {
    if wire_bytes.len() < NONCE_LEN + TAG_LEN || wire_bytes.len() > NONCE_LEN + CHUNK_MAX + TAG_LEN {
        return Err(invalid("wire chunk has a bad size"));
    }
    let aad = chunk_aad(&account_id, &object_id, chunk_index, total_chunks, &manifest_sha256)?;
    let (nonce, rest) = wire_bytes.split_at(NONCE_LEN);
    let (ciphertext, tag) = rest.split_at(rest.len() - TAG_LEN);
    open(&file_key, &aad, nonce, ciphertext, tag)
}

#[uniffi::export]
pub fn encrypt_one_time_share(share_id: String, plaintext: Vec<u8>) -> Result<FfiOneTimeShareEnvelope, FfiError> {
    let share_key = Zeroizing::new(random_bytes::<KEY_LEN>());
    let (nonce, mut encrypted_blob, tag) = seal(&share_key[..], share_id.as_bytes(), &plaintext)?;
    encrypted_blob.extend_from_slice(&tag);
    Ok(FfiOneTimeShareEnvelope { encrypted_blob, nonce: nonce.to_vec(), share_key: share_key.to_vec() })
}

#[uniffi::export]
pub fn decrypt_one_time_share(
    share_id: String,
    share_key: Vec<u8>,
    nonce: Vec<u8>,
    encrypted_blob: Vec<u8>,
) -> Result<Vec<u8>, FfiError> {
    if encrypted_blob.len() < TAG_LEN {
        return Err(invalid("share blob is shorter than its tag"));
    }
    let (ciphertext, tag) = encrypted_blob.split_at(encrypted_blob.len() - TAG_LEN);
    open(&share_key, share_id.as_bytes(), &nonce, ciphertext, tag)
}

/// An opaque vault key kept in native memory; zeroized when dropped.
#[derive(uniffi::Object)]
pub struct FfiVaultKeyHandle {
    key: Zeroizing<Vec<u8>>,
}

fn wrap_aad(account_id: &str, record_id: &str) -> Vec<u8> {
    bind("peldefen-wrap-v1", &[account_id.as_bytes(), record_id.as_bytes()])
}

#[uniffi::export]
impl FfiVaultKeyHandle {
    #[uniffi::constructor]
    pub fn from_raw_key(key32: Vec<u8>) -> Result<Arc<Self>, FfiError> {
        let key = Zeroizing::new(key32);
        if key.len() != KEY_LEN {
            return Err(invalid("vault key must be 32 bytes"));
        }
        Ok(Arc::new(Self { key }))
    }

    #[uniffi::constructor]
    pub fn from_password_and_salt(password: Vec<u8>, salt: Vec<u8>) -> Result<Arc<Self>, FfiError> {
        let key = Zeroizing::new(derive_master_key_argon2id(password, salt)?);
        Ok(Arc::new(Self { key }))
    }

    pub fn encrypt_record(
        &self,
        account_id: String,
        record_id: String,
        version: u64,
        record_type: String,
        plaintext: Vec<u8>,
    ) -> Result<FfiEncryptedRecord, FfiError> {
        seal_record(&self.key, &item_aad(&account_id, &record_id, &record_type, version), &plaintext, version)
    }

    pub fn decrypt_record(
        &self,
        account_id: String,
        record_id: String,
        record_type: String,
        payload: FfiEncryptedRecord,
    ) -> Result<Vec<u8>, FfiError> {
        open_record(&self.key, &item_aad(&account_id, &record_id, &record_type, payload.version), &payload)
    }

    pub fn wrap_record_key(
        &self,
        account_id: String,
        record_id: String,
        record_key: Vec<u8>,
    ) -> Result<FfiEncryptedRecord, FfiError> {
        let record_key = Zeroizing::new(record_key);
        if record_key.len() != KEY_LEN {
            return Err(invalid("record key must be 32 bytes"));
        }
        seal_record(&self.key, &wrap_aad(&account_id, &record_id), &record_key, 1)
    }

    pub fn unwrap_record_key(
        &self,
        account_id: String,
        record_id: String,
        wrapped: FfiEncryptedRecord,
    ) -> Result<Vec<u8>, FfiError> {
        open_record(&self.key, &wrap_aad(&account_id, &record_id), &wrapped)
    }
}
